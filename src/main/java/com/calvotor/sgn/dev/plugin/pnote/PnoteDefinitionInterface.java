/*
 * Settings that PnoteHandler reads each time it registers: the sender id for the push service, and
 * the rest for the server form.
 */
package com.calvotor.sgn.dev.plugin.pnote;

/**
 * Push-note settings read by PnoteHandler.
 */
public interface PnoteDefinitionInterface {
	public String getAPIVersion();
	public String getBaseURL();
	public String getAppID();
	public String getSenderID();
	public String getSecretKey();
}
