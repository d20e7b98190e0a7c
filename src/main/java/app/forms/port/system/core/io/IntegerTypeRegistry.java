/*
 * Registers an EncodingSourceBase pairing this class with Integer with BitFlags once, at class
 * initialization.
 */
package app.forms.port.system.core.io;

@app.forms.imaging.core.Annotation2()
public final class IntegerTypeRegistry extends app.forms.imaging.core.BitFlags {
	static {
		app.forms.imaging.core.BitFlags.register(new EncodingSourceBase(IntegerTypeRegistry.class, Integer.class));
	}
}
