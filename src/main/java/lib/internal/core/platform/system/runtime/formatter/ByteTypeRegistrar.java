/*
 * Registers a BoolDecoder for Byte when this class is loaded; the class itself cannot be
 * instantiated.
 */
package lib.internal.core.platform.system.runtime.formatter;

import app.forms.imaging.core.BitFlags;

final class ByteTypeRegistrar extends BitFlags {
	static {
		register(new BoolDecoder(ByteTypeRegistrar.class, Byte.class));
	}

	private ByteTypeRegistrar() {
	}
}
