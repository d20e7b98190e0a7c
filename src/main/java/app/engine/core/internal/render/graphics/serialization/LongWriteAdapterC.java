package app.engine.core.internal.render.graphics.serialization;

/**
 * Forwards long entries to the owning serializer's offset table.
 */
final class LongWriteAdapterC extends ShapeSerializer.OffsetListener
{
    /**
     * Offset table that receives every forwarded entry.
     */
    private ShapeSerializer.OffsetTable sink;

    LongWriteAdapterC(ShapeSerializer shapeSerializer, ShapeSerializer.OffsetTable offsets)
    {
        this.sink = offsets;
    }

    @Override
    public final void putLong(String key, long value)
    {
        // Each long is written straight through under its key.
        this.sink.writeEntry(key, value);
    }
}
