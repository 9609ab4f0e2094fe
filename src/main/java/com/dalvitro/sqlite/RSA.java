/*
 * One static call: a new Cipher each time, initialised for encryption with the given public key,
 * with nothing kept between calls.
 */
package com.dalvitro.sqlite;

import java.security.PublicKey;

import javax.crypto.Cipher;

/**
 * Written for this project from its caller: RSA encryption of a text under a public key.
 */
public class RSA {

	/** The UTF-8 bytes of the text, encrypted with RSA/ECB/PKCS1Padding. */
	public static byte[] encrypt(PublicKey publicKey, String text) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		// doFinal throws when the UTF-8 bytes are longer than the key size in bytes minus 11, e.g.
		// 245 bytes for a 2048-bit key.
		return cipher.doFinal(text.getBytes("UTF-8"));
	}

}
