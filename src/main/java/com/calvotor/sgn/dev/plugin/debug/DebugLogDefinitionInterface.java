/*
 * Lets an implementer report whether debug output should be displayed.
 */
package com.calvotor.sgn.dev.plugin.debug;

public interface DebugLogDefinitionInterface
{
	public boolean isDispDebug();
}
