/*
 * Checks wd.lo by decrypting the message it returns on its own with the JDK's AES, and checks its
 * results for an empty string and for a null JSONObject.
 */
package com.bytedance.sdk.openadsdk.api.plugin.wd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric supplies a working android.util.Base64, which the plain JVM's Android stubs lack.
 */
@RunWith(RobolectricTestRunner.class)
public class wdTest {

    @Test
    public void encryptedMessageDecryptsWithSwappedKeyHalves() throws Exception {
        JSONObject json = new JSONObject().put("event", "open").put("count", 2);

        JSONObject result = wd.lo(json);

        assertEquals(3, result.getInt("cypher"));
        String message = result.getString("message");
        assertTrue(message.startsWith("3"));
        // Substring ends are exclusive: after the leading "3", characters 1 to 32 are the hex key,
        // 33 to 48 are the hex IV, and the rest is Base64.
        String key = message.substring(1, 33);
        String iv = message.substring(33, 49);
        assertTrue(key.matches("[0-9a-f]{32}") && iv.matches("[0-9a-f]{16}"));
        // The halves swap places, e.g. a key of 16 'a' followed by 16 'b' decrypts under 16 'b'
        // followed by 16 'a'.
        String rearKey = key.substring(16) + key.substring(0, 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE,
                new SecretKeySpec(rearKey.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        byte[] plain = cipher.doFinal(Base64.decode(message.substring(49), Base64.NO_WRAP));
        assertEquals(json.toString(), new String(plain, StandardCharsets.UTF_8));
    }

    @Test
    public void emptyMessageAndNullJsonAreNotEncrypted() {
        assertEquals("", wd.lo(""));
        // length() counts keys, so the second check needs a result with no keys.
        assertEquals(0, wd.lo((JSONObject) null).length());
    }
}
