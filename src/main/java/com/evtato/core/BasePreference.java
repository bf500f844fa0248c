/*
 * Static helpers read and write one private SharedPreferences file through a Context held in a
 * static field. A subclass must set that context before any call, or getPreferences throws
 * NullPointerException. Every write and remove is committed synchronously on its own.
 */
package com.evtato.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * アプリケーション固有のプリファレンス
 *
 */
public class BasePreference {
	private static final String PREF_NAME = "BandaiChannel";
	/**
	 * Null until a subclass such as Preference assigns it in its initialize methods.
	 */
	protected static Context context = null;


	protected static SharedPreferences getPreferences() {
		return context.getSharedPreferences(PREF_NAME,
				// このアプリケーションだけが読み書きする
				Context.MODE_PRIVATE);
	}

	protected static String getString(String key, String defaultValue) {
		return getPreferences().getString(key, defaultValue);
	}

	protected static void putString(String key, String val) {
		// commit() blocks until the value is written; the same pattern is used by putBoolean and
		// remove.
		getPreferences().edit().putString(key, val).commit();
	}

	protected static boolean getBoolean(String key, boolean defaultValue) {
		return getPreferences().getBoolean(key, defaultValue);
	}

	protected static void putBoolean(String key, boolean val) {
		getPreferences().edit().putBoolean(key, val).commit();
	}

	protected static void remove(String key) {

		getPreferences().edit().remove(key).commit();
	}
}
