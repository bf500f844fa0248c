/*
 * Holds the push-notification service settings in static fields read through
 * PnoteDefinitionInterface, so the static setters change them for every instance at once. The API
 * version and base URL have built-in defaults, while the app ID, sender ID and secret key stay
 * empty until their setters run.
 */
package com.calvotor.sgn.dev.plugin.pref;

import com.calvotor.sgn.dev.plugin.pnote.PnoteDefinitionInterface;

public class PnoteDefinition implements PnoteDefinitionInterface {
	
	private static String s_def_guid = "";
	private static String s_app_id = "";
	private static String s_api_version = "1.8.0";
	private static String s_sender_id = "";
	private static String s_base_url = "https://api-pnote.noahapps.jp/";
	private static String s_secret_key = "";
	
	
	@Override
	public String getAPIVersion() {
		return s_api_version;
	}
	
	@Override
	public String getBaseURL() {
		return s_base_url;
	}
	
	@Override
	public String getAppID() {
		
		return s_app_id;
	}
	
	@Override
	public String getSenderID() {
		return s_sender_id;
	}

	@Override
	public String getSecretKey() {
		return s_secret_key;
	}
	
	
	
	public static void setDefguid(String guid) {
		s_def_guid = guid;
	}
	
	public static void setAappid(String app_id) {
		s_app_id = app_id;
	}
	
	/**
	 * Replaces the built-in version that getAPIVersion otherwise reports.
	 */
	public static void setApiversion(String api_version) {
		s_api_version = api_version;
	}
	
	public static void setSenderid(String sender_id) {
		s_sender_id = sender_id;
	}
	
	public static void setBaseurl(String base_url) {
		s_base_url = base_url;
	}
	
	public static void setSecretkey(String secret_key) {
		s_secret_key = secret_key;
	}


	
}
