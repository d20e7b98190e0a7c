/*
 * Decodes pen properties only through repeats. Offset 1 carries the name and offset 2 carries the
 * weight and italic flag, and the finished pen goes into the buffer's pen table.
 */
package app.forms.drawing.reader.core.handlers;

import app.library.core.engine.components.impl.types.TypeContext;
import app.forms.imaging.formats.cmx.decoding.DecodeCallback;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.imaging.internal.common.records.PenProperties;

/**
 * Reads {@link PenProperties} entries.
 *
 * <p>Offset 1: name; offset 2: weight (x100) and italic flag. onBegin is not supported.
 */
public class ValueHandler implements DecodeCallback<PenProperties> {

    @Override
    public final void onBegin(TypeContext ctx, PenProperties pen) {
        // Every call to onBegin throws, so these entries have to be delivered through onRepeat.
        throw new NotSupportedException();
    }

    @Override
    public final void onRepeat(TypeContext ctx, PenProperties pen, byte offset, int code) {
        switch (offset) {
            case 1 -> pen.setName(ctx.getFactory().readString());
            case 2 -> {
                ctx.getHandle().seek(2L, 1);
                // The weight is one unsigned byte times 100, so a byte of 4 gives 400. After a
                // further 4-byte seek, italic is true only when the next byte equals 9.
                pen.setWeight((ctx.getFactory().readRawByte() & 0xFF) * 100);
                ctx.getHandle().seek(4L, 1);
                pen.setItalic((ctx.getFactory().readRawByte() & 0xFF) == 9);
            }
        }
    }

    @Override
    public final void onComplete(TypeContext ctx, PenProperties pen, int code) {
        ctx.getBuffer().getPenTable().set(code & 0xFFFF, pen);
    }
}
