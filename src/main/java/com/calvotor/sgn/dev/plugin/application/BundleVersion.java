/*
 * Exposes the app's version code, version name and package name, read once from the package
 * manager when constructed, plus device identifiers. The Android ID is queried on every call,
 * getUUID delegates to UUIDGen's device-based derivation, and getRandomUUID returns a fresh random
 * UUID.
 */
package com.calvotor.sgn.dev.plugin.application;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

public class BundleVersion {
	private static BundleVersion m_instance;

	public static BundleVersion Create(Activity currentActivity){
		if (m_instance == null){
			m_instance = new BundleVersion(currentActivity);
		}
		return m_instance;
	}

	public static void Destroy()
	{
		if (m_instance != null){
			m_instance.dispose();
		}
		m_instance = null;
	}

	public static BundleVersion Instance()
	{
		return m_instance;
	}

	private Activity m_Activity;

	private int m_VersionCode;
	private String m_VersionName;
	private String m_PackageName;

	public BundleVersion(Activity currentActivity){
		m_Activity = currentActivity;

		{
			PackageManager packageManager = m_Activity.getPackageManager();
			// If the app's own package cannot be found, the fields keep their defaults: version
			// code 0 and null names.
			try {
				PackageInfo packageInfo = packageManager.getPackageInfo(m_Activity.getPackageName(), PackageManager.GET_ACTIVITIES);
				m_VersionCode = packageInfo.versionCode;
				m_VersionName = packageInfo.versionName;
				m_PackageName = packageInfo.packageName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	private void dispose(){
	}

	public int getVersionCode() {
		return m_VersionCode;
	}

	public String getVersionName() {
		return m_VersionName;
	}

	public String getPackageName(){
		return m_PackageName;
	}

	public String getAndroidID(){
		return Settings.Secure.getString(m_Activity.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * Stable across calls while the device ID or MAC stays readable; otherwise a new random value
	 * on each call.
	 */
	public String getUUID(){
		return UUIDGen.getUUIDbyContext(m_Activity.getApplicationContext());
	}

	public String getRandomUUID(){
		return UUIDGen.getUUID();
	}

}
