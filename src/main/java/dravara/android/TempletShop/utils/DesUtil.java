/*
 * Decrypts Base64 DES-CBC text, using the key's UTF-8 bytes as both the key and the IV; DESKeySpec
 * takes the first eight bytes and needs at least eight. Any failure, such as a short key, bad
 * Base64 or wrong padding, prints the stack trace and returns null.
 */
package dravara.android.TempletShop.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES解密（DES/CBC/PKCS5Padding，向量同密钥，密文为Base64）
 */
public class DesUtil {

    public static String decrypt(String data, String key) {
        try {
            byte[] keyBytes = key.getBytes("UTF-8");
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,
                    SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes)),
                    new IvParameterSpec(keyBytes));
            return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
