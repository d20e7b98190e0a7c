package app.forms.core.runtime.internal.common.storage;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;

/**
 * Codec that hands both directions to the registry delegates given at construction.
 */
public class ForwardingCodec implements app.library.core.engine.components.impl.serialization.Codec
{
    // region Fields

    private final app.library.core.engine.components.impl.serialization.Registry.Writer writer;
    private final app.library.core.engine.components.impl.serialization.Registry.Reader reader;

    // endregion

    // region Constructors

    public ForwardingCodec(app.library.core.engine.components.impl.serialization.Registry.Writer writer, app.library.core.engine.components.impl.serialization.Registry.Reader reader)
    {
		this.writer = writer;
		this.reader = reader;
    }

    // endregion

    // region Override methods

    /**
     * Serializes the specified object to the output stream.
     * @param target The object to be serialized.
     * @param output The stream to use.
     */
	@Override
    public final void write(Object target, BinaryWriter output)
    {
        // All handling, including null targets, is left to the writer delegate.
        this.writer.invoke(target, output);
    }

    /**
     * De-serializes object from the input stream.
     * @param input The stream to use.
     * @return The object being de-serialized.
     */
	@Override
    public final Object read(BinaryReader input)
    {
        // The reader delegate alone decides how much of the input is consumed.
        return this.reader.invoke(input);
    }

    // endregion
}
