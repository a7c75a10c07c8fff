/*
 * Hashes a byte array with MD5 and writes the 16 digest bytes as 32 lowercase hex characters, high
 * nibble first. It returns null only if the platform lacks MD5.
 */
package dravara.android.TempletShop.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要，返回小写十六进制串
 */
public class MD5 {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String getMessageDigest(byte[] buffer) {
        try {
            byte[] md = MessageDigest.getInstance("MD5").digest(buffer);
            char[] str = new char[md.length * 2];
            for (int i = 0; i < md.length; i++) {
                // A byte widens to a sign-extended int, so & 0xf keeps each nibble in 0..15; for
                // example, byte 0xAB gives 'a' then 'b'.
                str[i * 2] = HEX[(md[i] >>> 4) & 0xf];
                str[i * 2 + 1] = HEX[md[i] & 0xf];
            }
            return new String(str);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
