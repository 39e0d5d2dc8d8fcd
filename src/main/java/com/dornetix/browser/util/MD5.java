/*
 * Hashes the string with the platform's MessageDigest and formats each digest byte as two hex
 * digits.
 */
package com.dornetix.browser.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /**
     * Returns the MD5 digest of the string's UTF-8 bytes as 32 lowercase hex characters.
     */
    public static String encode(String string) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(string.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255 and %02x pads it: byte -1 gives "ff",
                // byte 5 gives "05".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support MD5, so this is wrapped as unchecked rather than
            // declared.
            throw new IllegalStateException(e);
        }
    }
}
