/*
 * Hashes a string with MD5 and returns the digest as hex text, throwing IllegalStateException if
 * hashing fails.
 */
package com.quararen.yum.huanjiang.utils;

import java.security.MessageDigest;

public class MD5 {

    /**
     * 32 lower-case hex digits of the MD5 of the UTF-8 bytes of s.
     */
    public static String get32MD5Str(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // Masking with 0xf drops sign extension, so byte 0xAB gives 'a' then 'b'.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
