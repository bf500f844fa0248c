/*
 * Supplies fixed HTTP settings (30-second connect and read timeouts, two retries, a log flag) and
 * builds the User-Agent header from package info and device build fields. initialize must run
 * before getUserAgent, because getUserAgent reads the static context.
 */
package com.evtato.live.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 設定
 * 
 */
public class Property extends BaseProperty {
	// HTTP通信のタイムアウト時間定義（ms）
	private static final int PROP_HTTP_TIME_OUT = 30000;
	// HTTP通信のソケットのタイムアウト時間定義（ms）
	private static final int PROP_HTTP_SO_TIME_OUT = 30000;
	// HTTP通信のリトライ回数の定義
	private static final int PROP_COMM_RETRY_COUNT = 2;
	// LogCat出力区分
	private static final int PROP_LOG_OUTPUT = 0;

	/**
	 * 開発環境
	 * 
	 */
	public enum Environment {
		/** 本番鯖 */
		PRODUCTION, DEVELOP
	}

	/**
	 * コンストラクタ
	 */
	private Property() {
	}

	public static void initialize(Context _context) {
		BaseProperty.context = _context;
	}

	/**
	 * LogCat出力区分
	 * 
	 * @return
	 */
	public static int getLogOutput() {
		return PROP_LOG_OUTPUT;
	}

	/**
	 * ユーザーエージェント取得
	 * 
	 * @return ユーザーエージェント文字列
	 */
	public static String getUserAgent() {
		String userAgent = "bchPlayer/Android {na}/({na}/{na}/{na})";

		PackageInfo info;
		try {
			// Looks up a fixed package name. If that package is not found, the {na} template is
			// returned unchanged.
			info = context.getPackageManager().getPackageInfo(
					"com.evtato.bchPlayer", PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			return userAgent;
		}

		String ua = "bchPlayer/Android {appversion}/({model}/{product}/{sdk})";
		ua = ua.replace("{appversion}",
				String.valueOf(info.versionCode));
		ua = ua.replace("{model}", Build.MODEL);
		ua = ua.replace("{product}", Build.PRODUCT);
		// For example, versionCode 12 on SDK 21 gives ".../Android 12/(model/product/21)", with
		// the device's model and product names filled in.
		userAgent = ua.replace("{sdk}",
				String.valueOf(Build.VERSION.SDK_INT));

		return userAgent;
	}

	/**
	 * @return {PROP_HTTP_TIME_OUT}
	 */
	public static int getHttpTimeOut() {
		return PROP_HTTP_TIME_OUT;
	}

	/**
	 * @return {PROP_HTTP_SO_TIME_OUT}
	 */
	public static int getHttpSoTimeOut() {
		return PROP_HTTP_SO_TIME_OUT;
	}

	/**
	 * @return {PROP_COMM_RETRY_COUNT}
	 */
	public static int getCommRetryCount() {
		// Used as extra attempts after an IOException, so a request runs at most three times.
		return PROP_COMM_RETRY_COUNT;
	}
}
