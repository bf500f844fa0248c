package com.evtato.live.core;

import android.content.Context;

/**
 * 共通設定STATIC値
 * 
 */
public class BaseProperty {

	/**
	 * アプリケーションのコンテキスト
	 */
	protected static Context context = null;
}
