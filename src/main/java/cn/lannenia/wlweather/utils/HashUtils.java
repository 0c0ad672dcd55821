/*
 * Hashes bytes with MessageDigest and renders the digest as hex text.
 */
package cn.lannenia.wlweather.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

    /**
     * MD5 of the bytes as 32 lower-case hex digits.
     */
    public static String digest(byte[] data) {
        try {
            StringBuilder builder = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                // Masking with 0xff stops negative bytes from sign-extending, and %02x keeps the
                // leading zero, so 0x0a gives "0a".
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
