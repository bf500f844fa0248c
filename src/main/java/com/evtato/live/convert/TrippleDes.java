/*
 * Encrypts and decrypts bytes with Triple DES in ECB mode without cipher padding, using a key
 * derived from one constant. encryptECB zero-fills its input to whole 8-byte blocks, and
 * decryptECB returns those zero bytes as well, so callers must strip them.
 */
package com.evtato.live.convert;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * イーセキュリティ 3Des
 *
 */
public class TrippleDes {
	/**
	 * 暗号化キー
	 */
	private static final String SECRET_KEY = "YOUR_KEY";

	/**
	 * 暗号化
	 * 
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public static byte[] encryptECB(byte[] data) throws Exception {

		// 8バイト境界まで0x00でパディングする
		byte[] dataTmp = data;
		// Rounds the length up to a multiple of 8. For example, 10 bytes gives (1 + 1) * 8 = 16,
		// 16 bytes stays 16, and empty input gives 0.
		byte[] dataPadding = new byte[(dataTmp.length / 8 
				+ (dataTmp.length % 8 == 0 ? 0 : 1)) * 8];
		for(int i = 0; i < dataPadding.length; i++) {
			dataPadding[i] = 0x00;
		}
		for(int i = 0; i < dataTmp.length; i++) {
			dataPadding[i] = dataTmp[i];
		}

		SecretKey secretKey = getSecretKey();
		Cipher cipher = Cipher.getInstance(secretKey.getAlgorithm() + "/ECB/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, secretKey);
		return cipher.doFinal(dataPadding);
	}

	/**
	 * 複合化
	 * 
	 * @param encData
	 * @return
	 * @throws Exception
	 */
	public static byte[] decryptECB(byte[] encData) throws Exception {
		SecretKey secretKey = getSecretKey();
		Cipher cipher = Cipher.getInstance(secretKey.getAlgorithm() + "/ECB/NoPadding");
		cipher.init(Cipher.DECRYPT_MODE, secretKey);
		return cipher.doFinal(encData);
	}
	
	/**
	 * 秘密鍵作成
	 * 
	 * @return
	 */
	private static SecretKey getSecretKey() throws InvalidKeyException,
			InvalidKeySpecException, NoSuchAlgorithmException {
		// The constant is repeated three times because DESedeKeySpec reads the first 24 bytes and
		// throws InvalidKeyException if fewer are supplied. getBytes uses the platform default
		// charset.
		byte[] keyData = (SECRET_KEY + SECRET_KEY + SECRET_KEY).getBytes();
		SecretKeyFactory skf = SecretKeyFactory.getInstance("DESEde");
		return skf.generateSecret(new DESedeKeySpec(keyData));
	}
}
