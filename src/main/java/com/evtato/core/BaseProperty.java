/*
 * Holds a static Context that subclasses set and read.
 */
package com.evtato.core;

import android.content.Context;

/**
 * プロパティの基本クラス
 *
 */
public class BaseProperty {
	protected static Context context = null;
}
