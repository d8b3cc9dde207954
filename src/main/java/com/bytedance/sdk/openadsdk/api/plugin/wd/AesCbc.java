/*
 * Encrypts a UTF-8 string with AES in CBC mode under a caller-given key and IV, and returns the
 * ciphertext as one-line Base64, or null when anything fails.
 */
package com.bytedance.sdk.openadsdk.api.plugin.wd;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCbc {

    // AES/CBC/PKCS5Padding with the key's and iv's characters as bytes; Base64 without line breaks, null on failure
    public static String encrypt(String msg, String iv, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The key's UTF-8 byte count picks the AES size and must be 16, 24 or 32, and the IV
            // must be 16 bytes; any other length makes init throw, which ends in null.
            cipher.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            byte[] encrypted = cipher.doFinal(msg.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Throwable t) {
            return null;
        }
    }
}
