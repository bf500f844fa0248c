/*
 * Supplies the plugin's per-feature settings objects through DefinitionFactoryInterface, creating
 * a new instance on every call; the definition classes keep their values in static fields, so
 * these instances all read the same settings.
 */
package com.calvotor.sgn.dev.plugin.pref;

import com.calvotor.sgn.dev.plugin.DefinitionFactoryInterface;
import com.calvotor.sgn.dev.plugin.atom.AtomDefinitionInterface;
import com.calvotor.sgn.dev.plugin.debug.DebugLogDefinitionInterface;
import com.calvotor.sgn.dev.plugin.iap.IAPCallbackInterface;
import com.calvotor.sgn.dev.plugin.iap.IAPDefinitionInterface;
import com.calvotor.sgn.dev.plugin.pnote.PnoteDefinitionInterface;

public class DefinitionFactory implements DefinitionFactoryInterface {

	@Override
	public DebugLogDefinitionInterface getDebugLogDefinition() {
		return new DebugLogDefinition();
	}

	@Override
	public IAPDefinitionInterface getIAPDefinition() {
		return new IAPDefinition();
	}
	
	/**
	 * Unlike the definitions, each IAPCallbackUnity keeps its receiver names per instance, so one
	 * returned here has none until setRecieverClass is called on it.
	 */
	@Override
	public IAPCallbackInterface getIAPCallback() {
		return new IAPCallbackUnity();
	}

	@Override
	public PnoteDefinitionInterface getPnoteDefinition() {
		return new PnoteDefinition();
	}
	
	@Override
	public AtomDefinitionInterface getAtomDefinition() {
		return new AtomDefinition();
	}
}
