/*
 * Passes each name and offset recorded through the BoolDecoder listener straight into the
 * OffsetTable given at construction; the serializer argument is not kept.
 */
package app.engine.core.internal.render.graphics.serialization;

import app.forms.engine.render.scene.core.serialization.BoolDecoder;

public final class SinkAdapter extends BoolDecoder.OffsetListener {
    private BoolDecoder.OffsetTable delegate;

    public SinkAdapter(BoolDecoder serializer, BoolDecoder.OffsetTable table) {
        this.delegate = table;
    }

    @Override
    public final void recordOffset(String name, long offset) {
        delegate.setOffset(name, offset);
    }
}
