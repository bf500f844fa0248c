/*
 * Encrypts and decrypts byte arrays with Triple DES in ECB mode without cipher padding. Encryption
 * zero-fills input to a multiple of 8 bytes, and decryption returns the plaintext with those zeros
 * still attached. Both directions derive the same key from the constant repeated three times.
 * Preference decrypts its stored URL values through decryptECB.
 */
package com.evtato.convert;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class TrippleDes {
	private static final String SECRET_KEY = "PLACEHOLDER";

	public static byte[] encryptECB(byte[] data) throws Exception {

		// パディングする
		byte[] paddingBytes = new byte[(data.length / 8 + (data.length % 8 == 0 ? 0 : 1)) * 8];
		// Example: 13 bytes give 13/8 = 1 with a remainder, so 2 blocks and a 16-byte buffer.
		int i;
		for (i = 0; i < paddingBytes.length; i++) {
			paddingBytes[i] = 0x00;
		}
		for (i = 0; i < data.length; i++) {
			paddingBytes[i] = data[i];
		}
		// -- Secret Key Generate -- //
		SecretKey sKey = TrippleDes.getSecretKey();

		// -- Cipher Instance Generate -- //
		Cipher cipher = Cipher.getInstance(sKey.getAlgorithm() + "/ECB/NoPadding");

		// -- Initialize for ENCRYPT -- //
		cipher.init(Cipher.ENCRYPT_MODE, sKey);

		// The transformation name comes from the key's algorithm, so it always matches the key
		// factory used.
		return cipher.doFinal(paddingBytes);
	}

	/**
	 * Input must be a whole number of 8-byte blocks or doFinal throws; trailing zero padding from
	 * encryption is not stripped.
	 */
	public static byte[] decryptECB(byte[] encData) throws Exception {

		// -- Secret Key Generate -- //
		SecretKey sKey = TrippleDes.getSecretKey();

		// -- Cipher Instance Generate -- //
		Cipher cipher = Cipher.getInstance(sKey.getAlgorithm() + "/ECB/NoPadding");

		// -- Initialize for DECRYPT -- //
		cipher.init(Cipher.DECRYPT_MODE, sKey);

		return cipher.doFinal(encData);
	}

	private static SecretKey getSecretKey() throws InvalidKeyException, InvalidKeySpecException, NoSuchAlgorithmException {
		// DESedeKeySpec uses the first 24 bytes and throws InvalidKeyException if fewer than 24
		// are supplied.
		byte[] key = (SECRET_KEY + SECRET_KEY + SECRET_KEY).getBytes();
		return SecretKeyFactory.getInstance("DESEde").generateSecret(new DESedeKeySpec(key));
	}
}
