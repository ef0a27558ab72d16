/*
 * Null-safe emptiness checks, plus an MD5 helper that returns the digest as fixed-width hex.
 */
package com.talnora.core.tools;

import java.security.MessageDigest;

public class EfunStringUtil {

    public static boolean isEmpty(String s) {
        // Null counts as empty; a string of spaces does not.
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /**
     * MD5 of the string's UTF-8 bytes as 32 hex digits, upper-case when {@code upperCase} is true.
     */
    public static String toMd5(String s, boolean upperCase) {
        if (s == null) {
            // A null input gives "" rather than the digest of an empty string.
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff stops sign extension, and %02x keeps the leading zero. Byte -1
                // becomes "ff" and byte 10 becomes "0a", so the 16 digest bytes always give 32
                // characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return upperCase ? sb.toString().toUpperCase() : sb.toString();
        } catch (Exception e) {
            EfunLogUtil.logE("md5 failed: " + e);
            return "";
        }
    }
}
