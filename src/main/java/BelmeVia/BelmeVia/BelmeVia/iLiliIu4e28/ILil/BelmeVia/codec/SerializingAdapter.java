package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec;

import app.forms.port.system.core.io.BinaryWriter;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.core.common.lang.base.types.Conversions;
import lib.internal.core.platform.system.runtime.formatter.BinaryFormatter;
import app.forms.runtime.core.system.serialization.StateBox;
import app.forms.runtime.core.system.serialization.ValueCodec;
import app.forms.runtime.core.system.serialization.SurrogateRegistry;
import app.library.core.engine.components.impl.serialization.Codec;
import app.forms.runtime.platform.io.AbstractStream;

/**
 * Writes each value as a presence flag, then for non-null values an 8-byte end offset followed by
 * the formatter's encoding.
 */
public abstract class SerializingAdapter implements Codec {
	private final BinaryFormatter registry;
	private final SurrogateRegistry handlers;

	protected SerializingAdapter() {
		registry = new BinaryFormatter();
		handlers = new SurrogateRegistry();
		registry.setListener(handlers);
	}

	/**
	 * Surrogates must be registered before the first write or read that meets the type.
	 */
	protected final <T> void register(final Class<T> type, final ValueCodec surrogate) {
		handlers.registerSurrogate(Conversions.getTypeInfo(type), new StateBox(255), surrogate);
	}

	@Override
	public final void write(final Object value, final BinaryWriter output) {
		final boolean present = value != null;
		output.writeBoolean(present);
		if (!present) {
			return;
		}
		final AbstractStream sink = output.getBaseStream();
		final long position = sink.getPosition();
		// Placeholder for the end offset, patched once the object has been written
		output.writeInt64(0L);
		// The formatter writes straight to the base stream.
		registry.serialize(sink, value);
		final long end = sink.getPosition();
		// Seeking back to the placeholder's position lets the real end offset overwrite it.
		sink.setPosition(position);
		output.writeInt64(end);
		// Moves back to just past the object so later writes append after it.
		sink.setPosition(end);
	}

	@Override
	public final Object read(final BinaryReader input) {
		if (!input.readBoolean()) {
			return null;
		}
		// The offset is read before the object so the stream can be moved to the recorded end
		// even when the formatter throws.
		final long end = input.readRawInt64();
		final AbstractStream source = input.getBaseStream();
		try {
			return registry.deserialize(source);
		} finally {
			source.setPosition(end);
		}
	}
}
