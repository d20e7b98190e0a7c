/*
 * Decodes line cap-and-join entries as two raw bytes, spec first, and stores each finished entry
 * in the buffer's line cap-join table.
 */
package app.forms.drawing.reader.core.handlers;

import app.library.core.engine.components.impl.types.TypeContext;
import app.forms.imaging.formats.cmx.decoding.DecodeCallback;
import app.forms.imaging.formats.cmx.decoding.FrameDecoder;
import app.forms.imaging.internal.common.records.LineCapJoin;

/**
 * Reads {@link LineCapJoin} entries: a spec byte followed by a cap-and-join byte.
 */
public class PairHandler extends FrameDecoder implements DecodeCallback<LineCapJoin> {

    private static void readPair(TypeContext ctx, LineCapJoin value) {
        value.setSpec(ctx.getFactory().readRawByte());
        value.setCapAndJoin(ctx.getFactory().readRawByte());
    }

    @Override
    public final void onBegin(TypeContext ctx, LineCapJoin value) {
        readPair(ctx, value);
    }

    @Override
    public final void onRepeat(TypeContext ctx, LineCapJoin value, byte indexOffset, int code) {
        // Only offset 1 re-reads both bytes. Any other offset leaves the value as onBegin set it
        // and consumes no input.
        if (indexOffset != 1) return;
        readPair(ctx, value);
    }

    @Override
    public final void onComplete(TypeContext ctx, LineCapJoin value, int code) {
        // The key is the low 16 bits of the code, so a code of 0x10003 is stored at index 3.
        ctx.getBuffer().getLineCapJoins().set(code & 0xFFFF, value);
    }
}
