/*
 * Supplies the custom URL scheme, its preferences key and list delimiter.
 */
package com.calvotor.sgn.dev.plugin.atom;

public interface AtomDefinitionInterface {
    public String getCustomScheme();
    public String getPrefsKeyCustomScheme();
    public String getCustomSchemeDelimiter();
}
