/*
 * Reports through isDispDebug a process-wide debug flag that starts true and changes via setDebug
 * or direct assignment to the public field.
 */
package com.calvotor.sgn.dev.plugin.pref;

import com.calvotor.sgn.dev.plugin.debug.DebugLogDefinitionInterface;

public class DebugLogDefinition implements DebugLogDefinitionInterface {
	
	public static boolean s_isdebug = true;
	
	@Override
	public boolean isDispDebug() {
		
		return s_isdebug;
	}

	public static void setDebug(boolean _isDebug) {
		s_isdebug = _isDebug;
	}
	
}
