/*
 * Stores live-stream settings as strings in shared preferences and reads them back. inizialize
 * sets the context, clears the eight settings with reset, then writes each one with its own
 * commit, while initialize only sets the context. The two API values are stored Base64-encoded and
 * Triple DES-encrypted, and their getters undo both steps. The code table is kept separately as
 * one string, and reset does not touch it.
 */
package com.evtato.live.core;

import android.content.Context;

import com.evtato.live.convert.Base64;
import com.evtato.live.convert.TrippleDes;

import java.util.HashMap;

public class Preference extends BasePreference {
	private static final String PREF_LIVE_BCHID = "PREF_LIVE_BCHID"; // ユニークID

	private static final String PREF_LIVE_LIVECODE = "PREF_LIVE_LIVECODE";
	private static final String PREF_LIVE_MBTC = "PREF_LIVE_LIVEMBTC";
	private static final String PREF_LIVE_DELAY = "PREF_LIVE_DELAY";
	private static final String PREF_LIVE_LIMIT = "PREF_LIVE_LIVELIMIT";
	private static final String PREF_LIVE_REGPAGE = "PREF_LIVE_LIVEREGPAGE";
	private static final String PREF_LIVE_LIVEAPI = "PREF_LIVE_LIVEAPI";
	private static final String PREF_LIVE_DOMEAPI = "PREF_LIVE_DOMEAPI";
	private static final String PREF_LIVE_LIVECODETABLE = "PREF_LIVE_LIVECODETABLE";

	/**
	 * 初期化
	 * 
	 * @param _context
	 *            アプリケーションのコンテキスト
	 */
	public static void initialize(Context _context) {
		BasePreference.context = _context;
	}

	/**
	 * 初期化
	 * 
	 * @param bchid
	 *            ユニークID
	 */
	public static void inizialize(Context context, String bchid, String livecode,
			String mbtc, String delay, String limit, String regpage,
			String liveapi, String domeapi) {
		BasePreference.context = context;
		reset();
		putString(PREF_LIVE_BCHID, bchid);
		putString(PREF_LIVE_LIVECODE, livecode);
		putString(PREF_LIVE_MBTC, mbtc);
		putString(PREF_LIVE_DELAY, delay);
		putString(PREF_LIVE_LIMIT, limit);
		putString(PREF_LIVE_REGPAGE, regpage);
		putString(PREF_LIVE_LIVEAPI, liveapi);
		putString(PREF_LIVE_DOMEAPI, domeapi);
	}

	/**
	 * リセットする
	 */
	public static void reset() {
		remove(PREF_LIVE_BCHID);
		remove(PREF_LIVE_LIVECODE);
		remove(PREF_LIVE_MBTC);
		remove(PREF_LIVE_DELAY);
		remove(PREF_LIVE_LIMIT);
		remove(PREF_LIVE_REGPAGE);
		remove(PREF_LIVE_LIVEAPI);
		remove(PREF_LIVE_DOMEAPI);
	}

	/**
	 * bchIDを取得する
	 * 
	 * @return
	 */
	public static String getBchID() {
		// Falls back to "0", not null, when nothing is stored.
		return getString(PREF_LIVE_BCHID, "0");
	}

	/**
	 * LiveCodeを取得する
	 * 
	 * @return
	 */
	public static String getLiveCode() {
		return getString(PREF_LIVE_LIVECODE, null);
	}

	/**
	 * mbtcを取得する
	 * 
	 * @return
	 */
	public static String getMbtc() {
		return getString(PREF_LIVE_MBTC, null);
	}

	/**
	 * delayを取得する
	 * 
	 * @return
	 */
	public static String getDelay() {
		return getString(PREF_LIVE_DELAY, null);
	}

	/**
	 * limitを取得する
	 * 
	 * @return
	 */
	public static String getLimit() {
		return getString(PREF_LIVE_LIMIT, null);
	}

	/**
	 * regpageを取得する
	 * 
	 * @return
	 */
	public static String getRegPage() {
		return getString(PREF_LIVE_REGPAGE, null);
	}

	/**
	 * APIURLを取得する
	 */
	public static String getLiveAPI() {
		String s = null;
		try {
			String c = getString(PREF_LIVE_LIVEAPI, null);

			// BASE64デコード
			byte[] b = Base64.decode(c);

			// ECB複合
			byte[] decryptBytes = TrippleDes.decryptECB(b);
			// new String uses the default charset. trim then strips the zero bytes that encryptECB
			// padded with, because they fall below the space character.
			String decryptString = new String(decryptBytes);

			s = decryptString.trim();
		} catch (Exception e) {
		}
		// Any failure in lookup, decoding or decryption is swallowed and leaves the result null.
		return s;
	}

	/**
	 * APIURLを取得する
	 */
	public static String getDomeAPI() {
		String s = null;
		try {
			String c = getString(PREF_LIVE_DOMEAPI, null);

			// BASE64デコード
			byte[] b = Base64.decode(c);

			// ECB複合
			byte[] decryptBytes = TrippleDes.decryptECB(b);
			String decryptString = new String(decryptBytes);

			s = decryptString.trim();
		} catch (Exception e) {
		}
		return s;
	}

	/**
	 * LIVECODETABLEを取得する
	 *
	 * @return
	 */
	public static HashMap<String, Integer> getLiveCodeTable() {
		HashMap<String, Integer> ret = new HashMap<>();

		String table = getString(PREF_LIVE_LIVECODETABLE, null);
		if (table != null) {
			try {
				// The stored format is key=value pairs joined by '&'. For example, "a=1&b=2" gives
				// {a=1, b=2}.
				String[] pair = table.split("&");
				for (String aPair : pair) {
					String[] kv = aPair.split("=");
					// A pair without '=' or with a non-numeric value throws and ends the loop,
					// keeping only earlier entries: "a=1&b" yields {a=1}. An empty stored string
					// yields an empty map.
					ret.put(kv[0], new Integer(kv[1]));
				}
			} catch (Exception e) {
			}
		}

		return ret;
	}

	/**
	 * LIVECODETABLEを保存する
	 *
	 * @param table
	 */
	public static void setLiveCodeTable(HashMap<String, Integer> table) {
		String kv = "";
		for (String key : table.keySet()) {
			// Keys must not contain '&' or '=', and values must not be null, or the string cannot
			// round-trip. Pair order follows HashMap iteration.
			kv = String.format("%s%s=%s&", kv, key, table.get(key).toString());
		}
		if (kv.length() > 0) {
			// Drops the trailing '&'. An empty map stores an empty string.
			kv = kv.substring(0, kv.length() - 1);
		}
		putString(PREF_LIVE_LIVECODETABLE, kv);
	}

}
