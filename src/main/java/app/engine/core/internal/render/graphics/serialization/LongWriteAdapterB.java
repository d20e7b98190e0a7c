/*
 * Passes each recorded offset straight to the OffsetTable given at construction, under the same
 * string key.
 */
package app.engine.core.internal.render.graphics.serialization;

import app.forms.engine.render.scene.core.serialization.BoolDecoder;

/**
 * Forwards long entries to the owning serializer's offset table.
 */
public final class LongWriteAdapterB extends BoolDecoder.OffsetListener
{
    private BoolDecoder.OffsetTable sink;

    public LongWriteAdapterB(BoolDecoder shapeSerializer, BoolDecoder.OffsetTable offsets)
    {
        this.sink = offsets;
    }

    @Override
    public final void recordOffset(String key, long value)
    {
        // Nothing is filtered or converted here, so a repeated key reaches the table again.
        this.sink.setOffset(key, value);
    }
}
