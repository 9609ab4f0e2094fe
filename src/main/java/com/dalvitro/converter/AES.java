package com.dalvitro.converter;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AES {
    private static String HEX = "";

    public static String encrypt(String SecretKey, String IV) {
        try {

            byte[] key = SecretKey.getBytes();

            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");

            Cipher cipher = Cipher.getInstance("AES");

            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);

            byte[] ivEncry = cipher.doFinal(IV.getBytes("UTF-8"));

            return Base64.encodeToString(ivEncry, Base64.DEFAULT);

        } catch (Exception e) {

            return null;
        }

    }

    public static String decrypt(String SecretKey, String IV) {

        try {

            byte[] key = SecretKey.getBytes();

            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");

            Cipher cipher = Cipher.getInstance("AES");

            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);

            byte[] ivDecry = cipher.doFinal(Base64.decode(IV, Base64.DEFAULT));

            return new String(ivDecry, "UTF-8");

        } catch (Exception e) {

            return null;

        }
    }

}
