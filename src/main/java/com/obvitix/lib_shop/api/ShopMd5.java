/*
 * Hashes a string's UTF-8 bytes with MD5 and spells the 16-byte digest as 32 upper-case hex
 * characters.
 */
package com.obvitix.lib_shop.api;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ShopMd5 {

    /**
     * 字符串（UTF-8）的 MD5，32 位大写
     */
    public static String parseStrToMd5U32(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the byte into 0..255 and %02X pads it to two digits, so 0x0a
                // becomes "0A" and -1 becomes "FF".
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
