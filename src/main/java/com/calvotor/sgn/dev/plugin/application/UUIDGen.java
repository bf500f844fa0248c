/*
 * Produces UUID strings, either purely random or derived from a device identifier. The derived
 * form tries the telephony device ID, then the Wi-Fi MAC. It falls back to a random UUID whenever
 * no identifier is obtained.
 */
package com.calvotor.sgn.dev.plugin.application;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class UUIDGen {

	private static String TAG = "Unity:UUIDGen";

	public static String getUUID()
	{
		String tmpUUID = java.util.UUID.randomUUID().toString();
		Log.d(TAG, "UUID:" + tmpUUID);

		return tmpUUID;
	}

	public static String getUUIDbyContext(Context context)
	{
		String tmpUUID = "";

		boolean deviceAccess = false;

		if (context != null) {

			TelephonyManager aTelManager;
			aTelManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			if (aTelManager != null) {

				//IMEI(=端末ID)
				String tmpDeviceId = null;
				try {
					tmpDeviceId = aTelManager.getDeviceId();
				} catch (SecurityException e) {
					// Without READ_PHONE_STATE, or on newer platforms, the ID is not readable.
				}

				if(tmpDeviceId != null) {
					Log.d(TAG, "DeviceID:" + tmpDeviceId);

					// nameUUIDFromBytes builds a name-based MD5 UUID, so the same ID always maps
					// to the same UUID string; getBytes uses the default charset.
					UUID tmp_uuid = java.util.UUID.nameUUIDFromBytes(tmpDeviceId.getBytes());
					tmpUUID = tmp_uuid.toString();

					deviceAccess = true;
				}
				else {
					// Wi-Fi is only tried when the telephony service exists but gives no ID;
					// without that service the code goes straight to the random fallback.
					WifiManager aWifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
					if ( aWifi != null ) {

						// getMacAddress() may return null depending on the connection state
						WifiInfo aWifiInfo = aWifi.getConnectionInfo();
						String macAddr = aWifiInfo != null ? aWifiInfo.getMacAddress() : null;

						// From 6.0 every device answers the same placeholder MAC.
						if (macAddr != null && !macAddr.equals("02:00:00:00:00:00")) {
							Log.d(TAG, "Mac:" + macAddr);

							UUID tmp_uuid = java.util.UUID.nameUUIDFromBytes(macAddr.getBytes());
							tmpUUID = tmp_uuid.toString();

							deviceAccess = true;
						}
						else {
							Log.d(TAG,"NO DEVICE INFO");
						}
					}
					else {
						Log.d(TAG,"NO WIFI_SERVICE");
					}
				}
			}
			else {
				Log.d(TAG,"NO TELEPHONY_SERVICE");
			}
		}
		else {
			Log.d(TAG,"NO CONTEXT");
		}

		// deviceAccess stays false on every path that logs a missing source, so each of those ends
		// with a random UUID that differs per call.
		if(deviceAccess == false) {
			tmpUUID = java.util.UUID.randomUUID().toString();
		}

		Log.d(TAG, "UUID:" + tmpUUID);

		return tmpUUID;
	}

	// Logging is disabled: this stub discards all messages
	private static class Log {
		public static void d(String tag, String msg) {
		}
	}
}
