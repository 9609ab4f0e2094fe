/*
 * Symmetric string encryption helpers. encrypt turns UTF-8 text into Base64 AES ciphertext, and
 * decrypt reverses it when given the same key string. Both keep no state and return null on any
 * failure.
 */
package com.dalvitro.converter;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AES {
    private static String HEX = "";

    public static String encrypt(String SecretKey, String plainText) {
        try {

            // The key string's bytes, taken in the platform default charset, become the raw AES
            // key. They must number 16, 24 or 32, or init throws and the method returns null.
            byte[] key = SecretKey.getBytes();

            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");

            Cipher cipher = Cipher.getInstance("AES");

            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);

            byte[] encrypted = cipher.doFinal(plainText.getBytes("UTF-8"));

            return Base64.encodeToString(encrypted, Base64.DEFAULT);

        } catch (Exception e) {

            return null;
        }

    }

    public static String decrypt(String SecretKey, String cipherText) {

        try {

            byte[] key = SecretKey.getBytes();

            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");

            Cipher cipher = Cipher.getInstance("AES");

            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);

            byte[] decrypted = cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT));

            return new String(decrypted, "UTF-8");

        } catch (Exception e) {

            return null;

        }
    }

}
