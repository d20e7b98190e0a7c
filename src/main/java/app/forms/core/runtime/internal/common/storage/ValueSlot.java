/*
 * Keeps one value in a shared stream by remembering where it was written and which type decodes
 * it. assign points the slot at an existing position and, optionally, a type. write encodes a new
 * value at the stream's end, records that offset and passes it to the listener. read seeks to the
 * recorded offset and decodes with the stored type. Both leave the caller's stream position
 * unchanged. write fails until a type has been assigned, and read returns null in that case.
 */
package app.forms.core.runtime.internal.common.storage;

import app.imaging.engine.image.internal.runtime.exceptions.NullReferenceException;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.common.runtime.interop.system.core.TypeWrapper;
import app.forms.common.runtime.interop.system.core.ValueCallback;
import app.forms.runtime.platform.io.AbstractStream;

public class ValueSlot
{
    // region Fields

    private TypeWrapper type;
    private long position;
    private ValueCallback<Long> listener;
    private final BinaryReader context;

    // endregion

    // region Constructors

    public ValueSlot(BinaryReader context)
    {
        this.context = context;
    }

    // endregion

    // region Public members

    public final void setListener(ValueCallback<Long> listener)
    {
        this.listener = listener;
    }

    public final Object read()
    {
        if (this.type == null) return null;

        AbstractStream baseStream = this.context.getBaseStream();
        long sof = baseStream.getPosition();
        baseStream.setPosition(this.position);
        Object value = lib.imaging.internal.core.formats.common.serialization.ReferenceResolver.read(this.type, this.context);
        baseStream.setPosition(sof);
        return value;
    }

    public final void assign(long position, TypeWrapper type)
    {
        this.position = position;
        // A null type keeps the earlier type, so only the position moves.
        if (type != null) this.type = type;
    }

    public final void write(Object value)
    {
        if (this.type == null) throw new NullReferenceException("Declared value type is not defined.");

        AbstractStream baseStream = this.context.getBaseStream();
        long sof = baseStream.getPosition();
        // Each write appends rather than overwriting, so position becomes the old stream length.
        baseStream.setPosition(baseStream.getLength());
        this.position = baseStream.getPosition();
        lib.imaging.internal.core.formats.common.serialization.ReferenceResolver.write(value, this.type, new BinaryWriter(baseStream));
        baseStream.setPosition(sof);

        ValueCallback<Long> listener = this.listener;
        if (listener != null) listener.accept(this.position);
    }

    // endregion
}
