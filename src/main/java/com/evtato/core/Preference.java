/*
 * Stores app settings and session values in the base preference file and reads them back with
 * defaults. One of the initialize methods must run first to provide the Context. Integer settings
 * are stored as strings and parsed on read. The API and back URLs are kept as Base64 text of
 * Triple DES ciphertext; their getters decode, decrypt and parse them, and return null on any
 * failure.
 */
package com.evtato.core;

import android.content.Context;

import com.evtato.convert.Base64;
import com.evtato.convert.TrippleDes;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * アプリケーション固有のプリファレンス
 *
 */
public class Preference extends BasePreference
{
	private static final String PREF_SKIPVERSIONCODE				= "PREF_SKIPVERSIONCODE";
	private static final String PREF_BITRATE						= "PREF_BITRATE";
	private static final String PREF_PID							= "PREF_PID";
	private static final String PREF_PLYR_SSN_C						= "PREF_PLYR_SSN_C";
	private static final String PREF_PAGE_SSN_C						= "PREF_PAGE_SSN_C";
	private static final String PREF_API_BASE_URL					= "PREF_API_BASE_URL";
	private static final String PREF_BACK_URL						= "PREF_BACK_URL";
	private static final String PREF_NON_STOP						= "PREF_NON_STOP";
	private static final String PREF_LOCK_SCREEN					= "PREF_LOCK_SCREEN";
	private static final String PREF_LOCK_SCREEN_ORIENTATION		= "PREF_LOCK_SCREEN_ORIENTATION";


	/**
	 * Sets only the context and leaves stored values untouched.
	 */
	public static void initialize(Context _context) {
		context = _context;
	}

	/**
	 * Clears the five session keys through reset, then stores the new values; apiBaseUrl and
	 * backUrl must already be in the encoded form the URL getters expect.
	 */
	public static void inizialize(Context context,String pid,String plyrSsnC,String pageSsnC,String apiBaseUrl,String backUrl) {
		Preference.context = context;
		Preference.reset();

		putString(PREF_PID, pid);
		putString(PREF_PLYR_SSN_C, plyrSsnC);
		putString(PREF_PAGE_SSN_C, pageSsnC);
		putString(PREF_API_BASE_URL, apiBaseUrl);
		putString(PREF_BACK_URL, backUrl);
	}

	/**
	 * Removes only the session keys; skip version, bitrate and the boolean flags survive. Each
	 * removal commits separately.
	 */
	public static void reset() {
		remove(PREF_PID);
		remove(PREF_PLYR_SSN_C);
		remove(PREF_PAGE_SSN_C);
		remove(PREF_API_BASE_URL);
		remove(PREF_BACK_URL);
	}


	/**
	 * A missing key or a non-numeric stored value both yield 0.
	 */
	public static int getSkipVersionCode() {
		int i = 0;
		try{
			i = Integer.parseInt(getString(PREF_SKIPVERSIONCODE, "0"));
		}catch(Exception e){
		}
		return i;
	}
	public static void setSkipVersionCode(int skipVersionCode) {

		String _skipVersionCode = String.valueOf(skipVersionCode);
		putString(PREF_SKIPVERSIONCODE, _skipVersionCode);
	}

	/**
	 * Same rule as getSkipVersionCode: absent or unparsable gives 0.
	 */
	public static int getBitrate() {
		int i = 0;
		try{
			i = Integer.parseInt(getString(PREF_BITRATE, "0"));
		}catch(Exception e){
		}
		return i;
	}
	public static void setBitrate(int bitrate) {

		String _bitrate = String.valueOf(bitrate);
		putString(PREF_BITRATE, _bitrate);
	}

	/**
	 * Returns null when the key has never been stored or after reset.
	 */
	public static String getPID() {

		return getString(PREF_PID, null);
	}

	public static String getPlyrSsnC() {

		return getString(PREF_PLYR_SSN_C, null);
	}

	public static String getPageSsnC() {

		return getString(PREF_PAGE_SSN_C, null);
	}

	/**
	 * Steps are Base64 decode, Triple DES decrypt and parse with the default charset. A missing
	 * value, bad ciphertext length or malformed URL is caught, so callers get null instead of an
	 * exception.
	 */
	public static URL getApiBaseUrl() throws MalformedURLException {

		URL url = null;
		try {
			String base64String = getString(PREF_API_BASE_URL, null);
			byte[] encryptBytes = Base64.decode(base64String);
			byte[] decryptBytes = TrippleDes.decryptECB(encryptBytes);
			String dectyptString = new String(decryptBytes);
			url = new URL(dectyptString);

		} catch (Exception e) {
		}

		return url;
	}

	/**
	 * Same decode chain as getApiBaseUrl, with failures reduced to null.
	 */
	public static URL getBackUrl() {

		URL url = null;
		try {
			String base64String = getString(PREF_BACK_URL, null);
			byte[] encryptBytes = Base64.decode(base64String);
			byte[] decryptBytes = TrippleDes.decryptECB(encryptBytes);
			String dectyptString = new String(decryptBytes);
			url = new URL(dectyptString);

		} catch (Exception e) {
		}

		return url;
	}

	public static void setNonStopFlg(boolean nonStopFlg) {

		putBoolean(PREF_NON_STOP, nonStopFlg);
	}

	public static boolean getNonStopFlg() {

		return getBoolean(PREF_NON_STOP, false);
	}

	public static void setLockScreen(boolean isLock) {

		putBoolean(PREF_LOCK_SCREEN, isLock);
	}

	public static boolean getLockScreen() {

		return getBoolean(PREF_LOCK_SCREEN, false);
	}

	public static void setLockScreenOrientation(boolean isPortrait) {

		putBoolean(PREF_LOCK_SCREEN_ORIENTATION, isPortrait);
	}

	/**
	 * Returns false when the flag was never set.
	 */
	public static boolean getLockScreenOriantation() {

		return getBoolean(PREF_LOCK_SCREEN_ORIENTATION, false);
	}

}
