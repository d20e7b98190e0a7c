/*
 * Decodes a style-id record of six UInt16 fields and files it in the context buffer's style-id
 * table. onBegin or onRepeat fills the value from the factory stream, then onComplete stores it
 * under the low 16 bits of the code.
 */
package app.forms.drawing.reader.core.handlers;

import app.library.core.engine.components.impl.types.TypeContext;
import app.forms.imaging.formats.cmx.decoding.DecodeCallback;
import app.forms.imaging.formats.cmx.decoding.FrameDecoder;
import app.forms.imaging.internal.common.records.StyleIds;

/**
 * Reads {@link StyleIds} entries.
 *
 * <p>Fields in order: lineStyleId screenId colorId arrowHeadsId penId dashArrayId.
 * A repeat with offset 1 re-reads the full set.
 */
public class FieldsHandler extends FrameDecoder implements DecodeCallback<StyleIds> {

    /**
     * Reads the six fields in their fixed stream order, so reordering these calls would shift
     * every value into the wrong setter. It serves both onBegin and a repeat with offset 1, and
     * any other repeat offset reads nothing.
     */
    private static void readFields(TypeContext ctx, StyleIds value) {
        value.setLineStyleId(ctx.getFactory().readUInt16());
        value.setScreenId(ctx.getFactory().readUInt16());
        value.setColorId(ctx.getFactory().readUInt16());
        value.setArrowHeadsId(ctx.getFactory().readUInt16());
        value.setPenId(ctx.getFactory().readUInt16());
        value.setDashArrayId(ctx.getFactory().readUInt16());
    }

    @Override
    public final void onBegin(TypeContext ctx, StyleIds value) {
        readFields(ctx, value);
    }

    @Override
    public final void onRepeat(TypeContext ctx, StyleIds value, byte indexOffset, int code) {
        if (indexOffset == 1) readFields(ctx, value);
    }

    @Override
    public final void onComplete(TypeContext ctx, StyleIds value, int code) {
        ctx.getBuffer().getStyleIds().set(code & 0xFFFF, value);
    }
}
