/*
 * Encrypts byte arrays with AES in ECB mode with no cipher padding, after zero-filling the input
 * up to a multiple of 16 bytes. The key is the constant's default-charset bytes copied into a
 * 16-byte zero-filled buffer. Each encryptECB call builds the key and a new Cipher, so no cipher
 * state is kept between calls.
 */
package com.evtato.convert;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class Aes {
	private static final String SECRET_KEY = "PLACEHOLDER";

	public static byte[] encryptECB(byte[] data) throws Exception {

		// パディングする
		byte[] paddingBytes = new byte[(data.length / 16 + (data.length % 16 == 0 ? 0 : 1)) * 16];
		int i;
		// Example of the size rule: 20 input bytes give 20/16 = 1 with a remainder, so 2 blocks
		// and 32 bytes; 32 bytes stay 32; 0 bytes give an empty buffer.
		for (i = 0; i < paddingBytes.length; i++) {
			paddingBytes[i] = 0x00;
		}
		// The data fills the front, so zero bytes after the original length remain as padding in
		// the plaintext that is encrypted.
		for (i = 0; i < data.length; i++) {
			paddingBytes[i] = data[i];
		}

		// -- Secret Key Generate -- //
		SecretKey sKey = Aes.getSecretKey();

		// -- Cipher Instance Generate -- //
		Cipher cipher = Cipher.getInstance(sKey.getAlgorithm() + "/ECB/NoPadding");

		// -- Initialize for ENCRYPT -- //
		cipher.init(Cipher.ENCRYPT_MODE, sKey);

		// NoPadding requires a whole number of 16-byte blocks, which the buffer size guarantees.
		return cipher.doFinal(paddingBytes);
	}

	private static SecretKey getSecretKey() throws InvalidKeyException, InvalidKeySpecException, NoSuchAlgorithmException {

		byte[] key = SECRET_KEY.getBytes();
		byte[] key128 = new byte[16];
		int i;
		for (i = 0; i < key128.length; i++) {
			key128[i] = 0x00;
		}
		// Constant bytes shorter than 16 are zero-extended; more than 16 would overrun key128 and
		// throw.
		for (i = 0; i < key.length; i++) {
			key128[i] = key[i];
		}
		// The "AES" algorithm name here becomes the "AES/ECB/NoPadding" transformation in
		// encryptECB.
		return new SecretKeySpec(key128, "AES");
	}
}
