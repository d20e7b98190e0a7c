/*
 * On class initialization, registers with BitFlags a FacetNameMap pairing this class with Integer.
 */
package app.forms.runtime.core.system.xml;

import app.forms.imaging.core.BitFlags;

public
final class IntegerTypeRegistrar extends BitFlags {

	private IntegerTypeRegistrar() { }

	static {
		BitFlags.register(new FacetNameMap(IntegerTypeRegistrar.class, Integer.class));
	}
}
