package app.engine.core.internal.render.graphics.serialization;

/**
 * Forwards every recorded offset to the table it wraps; the serializer argument is not kept.
 */
final class SinkAdapter extends ShapeSerializer.OffsetListener {
    private ShapeSerializer.OffsetTable delegate;

    SinkAdapter(ShapeSerializer serializer, ShapeSerializer.OffsetTable table) {
        this.delegate = table;
    }

    @Override
    public final void recordOffset(String name, long offset) {
        // Each name and offset pair is passed through unchanged.
        delegate.writeEntry(name, offset);
    }
}
