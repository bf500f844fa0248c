/*
 * Sends d, i and w messages to android.util.Log only while a registered definition reports debug
 * output on. The definition is held in one static field that every caller shares.
 */
package com.calvotor.sgn.dev.plugin.debug;

import android.util.Log;

/**
 * Plugin-wide log output; prints through android.util.Log only while the definition says
 * isDispDebug().
 */
public class DebugLog {
	private static DebugLogDefinitionInterface s_definition;

	public static void SetDefinition(DebugLogDefinitionInterface definition) {
		s_definition = definition;
	}

	private static boolean isDisp() {
		// isDispDebug is asked on every call, so a change to the definition's flag applies to the
		// next message without another SetDefinition; before any definition is set nothing prints.
		return s_definition != null && s_definition.isDispDebug();
	}

	public static void d(String tag, String msg) {
		if (isDisp()) {
			Log.d(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (isDisp()) {
			Log.i(tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		if (isDisp()) {
			Log.w(tag, msg);
		}
	}
}
