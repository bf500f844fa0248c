/*
 * Holds the scheme settings handed out through AtomDefinitionInterface in static fields, so the
 * static setters change what every instance's getters return, including instances created earlier.
 */
package com.calvotor.sgn.dev.plugin.pref;

import com.calvotor.sgn.dev.plugin.atom.AtomDefinitionInterface;

public class AtomDefinition implements AtomDefinitionInterface {
	
	/**
	 * Empty until setCustomScheme is called, while the key and delimiter below start with
	 * defaults.
	 */
	private static String s_custom_scheme = "";
	private static String s_prefs_key_custom_scheme = "AtomScheme";
	private static String s_custom_scheme_delimiter = ";";
	

	@Override
	public String getCustomScheme() {
		return s_custom_scheme;
	}
	
	@Override
	public String getPrefsKeyCustomScheme() {
		return s_prefs_key_custom_scheme;
	}
	
	@Override
	public String getCustomSchemeDelimiter() {
		return s_custom_scheme_delimiter;
	}
	
	public static void setCustomScheme(String custom_scheme) {
		s_custom_scheme = custom_scheme;
	}
	
	public static void setPrefsKeyCustomScheme(String key) {
		s_prefs_key_custom_scheme = key;
	}
	
	public static void setCustomSchemeDelimiter(String delimiter) {
		s_custom_scheme_delimiter = delimiter;
	}
}
