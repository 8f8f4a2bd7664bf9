/*
 * Computes the SHA-1 digest of a string's ISO-8859-1 bytes and renders it as lowercase hex, two
 * characters per byte, so the result is always 40 characters long.
 */
package com.quarobex.oldschoolgrandexchange.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {
    private static String toHex(byte[] bytes) {
        StringBuilder buffer = new StringBuilder();

        for (byte b : bytes) {
            // The inner loop runs twice per byte, first on the high nibble and then on the low
            // one, and j ends it after the second pass.
            for (int j = 0, halfbyte = (b >>> 4) & 0x0F; ; halfbyte = b & 0x0F) {
                // Nibbles 0-9 map to '0'-'9' and 10-15 map to 'a'-'f', so byte 0x3C gives "3c".
                buffer.append((halfbyte >= 0) && (halfbyte <= 9) ? (char) ('0' + halfbyte) : (char) ('a'
                        + (halfbyte - 10)));
                if (j++ >= 1) {
                    break;
                }
            }
        }

        return buffer.toString();
    }

    public static String sha1(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest digest = MessageDigest.getInstance("SHA-1");

        // Every encoded byte is hashed; a character outside the basic plane is two chars but one
        // byte.
        digest.update(text.getBytes("iso-8859-1"));

        byte[] input = digest.digest();
        return toHex(input);
    }
}
