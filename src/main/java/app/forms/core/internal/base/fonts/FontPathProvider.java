package app.forms.core.internal.base.fonts;

import lib.runtime.core.internal.compat.system.collections.Collation;

/**
 * Implementations supply font directory lists; a provider may ignore the configuration it is
 * given.
 */
public interface FontPathProvider {
	/**
	 * Sets font configurator.
	 */
	void setFontConfig(Collation config);
	/**
	 * Gets directories of fonts in string array.
	 */
	String[] getFontPaths();
}
