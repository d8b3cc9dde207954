/*
 * Encrypts text for sending. A 32-character random key and a 16-character IV are drawn from a
 * SecureRandom, and the key's halves are swapped to form the AES-CBC key. The output is the digit
 * 3, the unswapped key, the IV and the ciphertext. The JSON overload stores that output under
 * message with cypher 3, or falls back to the plain JSON text with cypher 0.
 */
package com.bytedance.sdk.openadsdk.api.plugin.wd;

import android.os.Build;
import android.text.TextUtils;

import com.bytedance.JProtect;

import java.security.SecureRandom;
import java.util.Random;

import org.json.JSONObject;

public class wd {

    // Output layout: cipher version 3, then the key, the iv and the encrypted data
    @JProtect
    public static String lo(String msg) {
        // Null or empty input is returned unchanged.
        if (TextUtils.isEmpty(msg)) {
            return msg;
        }
        String key = randomKey();
        // Only the swapped key feeds AES; the unswapped key is what gets written into the output.
        String rearKey = swapHalves(key, 32);
        String iv = randomIv();
        String encryptData = null;
        // Encryption runs only when both key and IV were produced.
        if (rearKey != null && iv != null) {
            encryptData = AesCbc.encrypt(msg, iv, rearKey);
        }
        StringBuilder builder = new StringBuilder();
        builder.append(3)
                .append(key)
                .append(iv)
                .append(encryptData);
        return builder.toString();
    }

    @JProtect
    public static JSONObject lo(JSONObject json) {
        JSONObject result = new JSONObject();
        if (json == null) {
            return result;
        }
        try {
            String encrypt = lo(json.toString());
            if (!TextUtils.isEmpty(encrypt)) {
                result.put("message", encrypt);
                result.put("cypher", 3);
            } else {
                result.put("message", json.toString());
                result.put("cypher", 0);
            }
        } catch (Throwable t) {
            try {
                result.put("message", json.toString());
                result.put("cypher", 0);
            } catch (Throwable th) {
            }
        }
        return result;
    }

    public static String randomKey() {
        String random = randomHex(16);
        // Sixteen bytes must encode to exactly 32 characters, or null is returned.
        if (random == null || random.length() != 32) {
            return null;
        }
        return random;
    }

    public static String swapHalves(String key, int length) {
        if (key == null || key.length() != length) {
            return null;
        }
        // With length 32, half is 16, so characters 16–31 come first, then 0–15.
        int half = length / 2;
        return key.substring(half, length) + key.substring(0, half);
    }

    public static String randomIv() {
        String random = randomHex(8);
        if (random == null || random.length() != 16) {
            return null;
        }
        return random;
    }

    public static String randomHex(int bytes) {
        Random secureRandom = secureRandom();
        try {
            byte[] input = new byte[bytes];
            secureRandom.nextBytes(input);
            return Hex.encode(input);
        } catch (Exception e) {
            return null;
        }
    }

    private static SecureRandom secureRandom() {
        // Below API 26, or if the strong instance throws, a default SecureRandom is used.
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                return SecureRandom.getInstanceStrong();
            } catch (Throwable th) {
            }
        }
        return new SecureRandom();
    }
}
