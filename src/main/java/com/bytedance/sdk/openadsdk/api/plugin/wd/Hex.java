/*
 * Turns a byte array into lower-case hex by looking up each half-byte in a 16-character table; a
 * null array gives null.
 */
package com.bytedance.sdk.openadsdk.api.plugin.wd;

public class Hex {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    // The bytes as lower-case hex, two characters a byte
    public static String encode(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The & 0x0f drops the sign bits that >> copies from a negative byte, so -1 (0xff)
            // indexes 15 and gives 'f'.
            out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(out);
    }
}
