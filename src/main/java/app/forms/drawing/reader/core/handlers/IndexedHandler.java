/*
 * Decodes a float-value node, which is an element list from the inherited readEntries followed by
 * one float, and stores it in the buffer's block table once complete.
 */
package app.forms.drawing.reader.core.handlers;

import app.forms.core.media.model.FloatValueNode;
import app.library.core.engine.components.impl.types.TypeContext;
import app.forms.imaging.formats.cmx.decoding.DecodeCallback;
import app.forms.imaging.formats.cmx.decoding.FrameDecoder;

/**
 * Reads {@link FloatValueNode} entries: an entry count followed by a float value.
 * A repeat with offset 1 reads them again.
 */
public class IndexedHandler extends FrameDecoder implements DecodeCallback<FloatValueNode> {

    @Override
    public final void onBegin(TypeContext ctx, FloatValueNode value) {
        // Begin passes 5 to readEntries while a repeat passes 9. The float has to follow the
        // entries because it is the next item in the same stream.
        value.setElements(readEntries(ctx, 5));
        value.setValue(ctx.getFactory().readFloat());
    }

    @Override
    public final void onRepeat(TypeContext ctx, FloatValueNode value, byte indexOffset, int code) {
        if (indexOffset != 1) return;
        value.setElements(readEntries(ctx, 9));
        value.setValue(ctx.getFactory().readFloat());
    }

    @Override
    public final void onComplete(TypeContext ctx, FloatValueNode value, int code) {
        ctx.getBuffer().getBlockTable().set(code & 0xFFFF, value);
    }
}
