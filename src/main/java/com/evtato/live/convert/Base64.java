package com.evtato.live.convert;

/**
 * 標準Base64の変換
 */
public class Base64 {

	public static byte[] decode(String data) {
		return java.util.Base64.getDecoder().decode(data);
	}
}
