package app.forms.drawing.reader.core.handlers;

import app.forms.util.data.common.lists.IntList;
import app.library.core.engine.components.impl.types.TypeContext;
import app.forms.imaging.formats.cmx.decoding.DecodeCallback;
import app.forms.imaging.formats.cmx.decoding.FrameDecoder;
import app.forms.core.internal.common.helpers.BufferedDataReader;

/**
 * Reads {@link IntList} entries of {@code UInt16} values and stores them as {@code int[]}.
 *
 * <p>Fields in order: count, then count values. A repeat with offset 1 reads the
 * values again and appends them.
 */
public class ListHandler extends FrameDecoder implements DecodeCallback<IntList> {

    private void readValues(TypeContext ctx, IntList values) {
        BufferedDataReader reader = ctx.getFactory();
        int count = reader.readUInt16();
        // the count is passed in an array and read back after the call
        int[] counts = {count};
        // The clamp may lower the count inside the array, which is why the value is read back from
        // it.
        clampCount(ctx, counts, 2);
        // The loop bound is masked to 0..65535, so a count of 0 reads no values.
        int limit = counts[0] & 0xFFFF;
        for (int i = 0; (i & 0xFFFF) < limit; i++) {
            values.add(reader.readUInt16() & 0xFFFF);
        }
    }

    @Override
    public final void onBegin(TypeContext ctx, IntList values) {
        readValues(ctx, values);
    }

    @Override
    public final void onRepeat(TypeContext ctx, IntList values, byte offset, int code) {
        // A repeat appends to values already read rather than replacing them.
        if (offset == 1) readValues(ctx, values);
    }

    @Override
    public final void onComplete(TypeContext ctx, IntList values, int code) {
        // The list is converted to an array when stored, keyed by the low 16 bits of the code.
        ctx.getBuffer().getDashArrays().set(code & 0xFFFF, values.toArray());
    }
}
