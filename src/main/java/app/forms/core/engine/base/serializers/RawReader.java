/*
 * Reads one 16-bit integer from the stream and returns it boxed as the deserialized value.
 */
package app.forms.core.engine.base.serializers;

import app.forms.port.system.core.io.BinaryReader;
import app.library.core.engine.components.impl.serialization.Registry;

final class RawReader extends Registry.Reader {
	@Override
	public final Object invoke(BinaryReader reader) {
		return reader.readInt16();
	}
}
