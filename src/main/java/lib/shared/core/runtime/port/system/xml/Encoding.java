package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.FlagRegistry;

public final class Encoding extends FlagRegistry {
	static {
		// Registers this class with FlagRegistry once, when the class is first loaded, with
		// Integer as its value type.
		// The value names of this enumeration are not known in the port: values format as numbers.
		FlagRegistry.register(new FlagRegistry.ValueFormatter(Encoding.class, Integer.class) { });
	}
	
	private Encoding() {}
}
