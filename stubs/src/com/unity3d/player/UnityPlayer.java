/*
 * Stand-in for the Unity engine's bridge to game scripts: UnitySendMessage logs object, method and
 * message, which is how the plug-in's results reach Unity.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
	public static final String TAG = "UnitySendMessage";

	public static void UnitySendMessage(String object, String method, String message) {
		Log.i(TAG, object + "." + method + "(" + message + ")");
	}
}
