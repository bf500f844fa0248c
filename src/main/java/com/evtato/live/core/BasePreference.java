/*
 * Static helpers that read, write and delete string values in one private SharedPreferences file.
 * The static context must be set first, as Preference's initializers do, or getPreferences throws
 * NullPointerException.
 */
package com.evtato.live.core;

import android.content.Context;
import android.content.SharedPreferences;

public class BasePreference {

	private static final String PREF_NAME = "BandaiChannel";

	protected static Context context = null;

	protected static SharedPreferences getPreferences() {

		// The preferences are looked up on every call rather than cached.
		final SharedPreferences prefs = context.getSharedPreferences(
				PREF_NAME, Context.MODE_PRIVATE);

		return prefs;
	}

	/**
	 * 設定ファイルから対応するキーに紐づいた値を取得する
	 * 
	 * @param key
	 *            設定ファイルから取得するキー
	 * @param def
	 *            キーが存在しなかった場合に返す値
	 * @return 設定ファイルから取得した値
	 */
	protected static String getString(String key, String def) {
		return getPreferences().getString(key, def);
	}

	/**
	 * 設定ファイルに対応するキーに紐づいた値を格納する
	 * 
	 * @param key
	 *            設定ファイルに格納する値のキー
	 * @param val
	 *            設定ファイルに格納する値
	 */
	protected static void putString(String key, String val) {
		// commit writes to disk synchronously before returning, and its success flag is ignored.
		getPreferences().edit().putString(key, val).commit();
	}

	/**
	 * 設定ファイルから対応するキーに紐づいた値を削除する
	 * 
	 * @param key
	 *            設定ファイルから削除する値のキー
	 */
	protected static void remove(String key) {
		getPreferences().edit().remove(key).commit();
	}
}
