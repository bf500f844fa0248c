/*
 * Supplies the store's Base64-encoded public key from a static field that stays empty until
 * setBase64encodedpublickey is called, and is then shared by every instance.
 */
package com.calvotor.sgn.dev.plugin.pref;

import com.calvotor.sgn.dev.plugin.iap.IAPDefinitionInterface;

public class IAPDefinition implements IAPDefinitionInterface {
	
	public static String s_base64encodedpublickey = "";

	@Override
	public String getBase64EncodedPublicKey() {
		return s_base64encodedpublickey;
	}

	public static void setBase64encodedpublickey(String key_str) {
		s_base64encodedpublickey = key_str;
	}
}
