/*
 * Supplies static configuration: the selected environment picks the domain and launch URL, while
 * timeouts, retry count and log output are fixed. The user agent string is built from package
 * information, so initialize must supply a Context before getUserAgent is called.
 */
package com.evtato.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * プロパティ
 *
 */
public class Property extends BaseProperty {

	/**
	 * 環境
	 *
	 */
	public enum Environment {
		/*本番*/
		PRODUCTION,
		/*開発*/
		DEVELOP
	};


	/** ドメイン */
	private static final String PROP_DOMAIN1 = "www.video.example";
	private static final String PROP_DOMAIN2 = "dev.video.example";

	/** 起動URL */
	private static final String PROP_LAUNCH_URL1 = "http://www.video.example/";
	private static final String PROP_LAUNCH_URL2 = "http://dev.video.example/";

	/** 通信リトライ回数 */
	private static final int PROP_COMM_RETRY_COUNT = 2;

	/** 接続タイムアウト */
	private static final int PROP_HTTP_TIME_OUT = 30 * 1000;
	/** ソケットタイムアウト */
	private static final int PROP_HTTP_SO_TIME_OUT = 30 * 1000;

	/** ログ出力 */
	private static final int PROP_LOG_OUTPUT = 0;

	/** 環境 */
	private static Environment environment = Environment.PRODUCTION;


	/**
	 * Only static members are used, so instances are not created.
	 */
	private Property() {
	}

	public static void initialize(Context _context) {
		context = _context;
	}

	/**
	 * 環境を設定する
	 *
	 * @param _environment
	 */
	public static void setEnvironment(Environment _environment) {
		// Affects later getDomain and getLaunchUrl calls; a null value makes their switch throw
		// NullPointerException.
		environment = _environment;
	}

	/**
	 * 環境を取得する
	 *
	 * @return 環境
	 */
	public static Environment getEnvironment() {
		return environment;
	}

	/**
	 * ドメインを取得する
	 *
	 * @return ドメイン
	 */
	public static String getDomain() {
		String domain;
		// The default branch is reached only for an enum constant without its own case, and it
		// falls back to the production domain.
		switch(environment) {
		case PRODUCTION:
			domain = PROP_DOMAIN1;
			break;
		case DEVELOP:
			domain = PROP_DOMAIN2;
			break;
		default:
			domain = PROP_DOMAIN1;
			break;
		}
		return domain;
	}

	/**
	 * 起動URLを取得する
	 *
	 * @return 起動URL
	 */
	public static String getLaunchUrl() {
		String launchUrl;
		switch(environment) {
		case PRODUCTION:
			launchUrl = PROP_LAUNCH_URL1;
			break;
		case DEVELOP:
			launchUrl = PROP_LAUNCH_URL2;
			break;
		default:
			launchUrl = PROP_LAUNCH_URL1;
			break;
		}
		return launchUrl;
	}

	public static int getLogOutput() {
		return PROP_LOG_OUTPUT;
	}

	/**
	 * UAを取得する
	 *
	 * @return UA
	 */
	public static String getUserAgent() {
		// If the package lookup fails, this string is returned with its "{na}" fields unfilled.
		String userAgent = "bchPlayer/Android {na}/({na}/{na}/{na})";
		PackageInfo packageInfo = null;
		try {
			// Looks up a fixed package name rather than the context's own package.
			packageInfo = context.getPackageManager().getPackageInfo(
					"com.evtato.bchPlayer", PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			return userAgent;
		}

		userAgent = "bchPlayer/Android {appversion}/({model}/{product}/{sdk})";
		// Example: versionCode 5 on SDK 30 gives "bchPlayer/Android 5/(MODEL/PRODUCT/30)", where
		// the middle fields come from Build.
		userAgent = userAgent.replace("{appversion}", String.valueOf(packageInfo.versionCode));
		userAgent = userAgent.replace("{model}", android.os.Build.MODEL);
		userAgent = userAgent.replace("{product}", android.os.Build.PRODUCT);
		userAgent = userAgent.replace("{sdk}",String.valueOf(android.os.Build.VERSION.SDK_INT));

		return userAgent;
	}

	public static int getHttpTimeOut() {
		// Milliseconds, so 30 seconds, the same as the socket timeout.
		return PROP_HTTP_TIME_OUT;
	}

	public static int getHttpSoTimeOut() {
		return PROP_HTTP_SO_TIME_OUT;
	}

	public static int getCommRetryCount() {
		return PROP_COMM_RETRY_COUNT;
	}

}
