/*
 * Decode-only standard Base64 through android.util.Base64 with the DEFAULT flags.
 */
package com.evtato.live.convert;

/**
 * 標準Base64の変換
 */
public class Base64 {

	public static byte[] decode(String data) {
		return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
	}
}
