/*
 * Supplies the per-feature definition objects that plugins read their settings from; FrameworkHook
 * keeps one factory and passes it to onCreate callbacks, and AtomHandler reads its atom definition
 * from it once at construction.
 */
package com.calvotor.sgn.dev.plugin;

import com.calvotor.sgn.dev.plugin.atom.AtomDefinitionInterface;
import com.calvotor.sgn.dev.plugin.debug.DebugLogDefinitionInterface;
import com.calvotor.sgn.dev.plugin.iap.IAPCallbackInterface;
import com.calvotor.sgn.dev.plugin.iap.IAPDefinitionInterface;
import com.calvotor.sgn.dev.plugin.pnote.PnoteDefinitionInterface;

public interface DefinitionFactoryInterface {
	public DebugLogDefinitionInterface getDebugLogDefinition();
	public IAPDefinitionInterface getIAPDefinition();
	public IAPCallbackInterface getIAPCallback();
	public PnoteDefinitionInterface getPnoteDefinition();
	public AtomDefinitionInterface getAtomDefinition();
}
