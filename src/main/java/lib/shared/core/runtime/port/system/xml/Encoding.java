package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.FlagRegistry;

public final class Encoding extends FlagRegistry {
	static {
		// Registers this class with FlagRegistry once, when the class is first loaded, with
		// Integer as its value type.
		FlagRegistry.register(new FlagDescriptor(Encoding.class, Integer.class));
	}
	
	private Encoding() {}
}
