package com.calvotor.sgn.dev.plugin.iap;

/**
 * Supplies the app-specific key passed to IabHelper. An empty string skips billing setup entirely.
 */
public interface IAPDefinitionInterface
{
	/**
	 * (base64EncodedPublicKey should be YOUR APPLICATION's PUBLIC KEY
	 * (that you got from the Google Play developer console). This is not your
	 * developer public key, it's the *app-specific* public key.
	 * 
	 * Instead of just storing the entire literal string here embedded in the
	 * program,  construct the key at runtime from pieces or
	 * use bit manipulation (for example, XOR with some other string) to hide
	 * the actual key.  The key itself is not secret information, but we don't
	 * want to make it easy for an attacker to replace the public key with
	 * one of their own and then fake messages from the server.)
	 */    	
	public String getBase64EncodedPublicKey();
}
