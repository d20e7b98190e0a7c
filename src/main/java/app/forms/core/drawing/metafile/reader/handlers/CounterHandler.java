/*
 * Reads one unsigned 32-bit count into a Holder<Long>, either on begin or on a byte-1 repeat, and
 * leaves it there for the caller, since completion publishes nothing.
 */
package app.forms.core.drawing.metafile.reader.handlers;

import app.library.core.engine.components.impl.types.TypeContext;
import app.forms.imaging.formats.cmx.decoding.DecodeCallback;
import app.forms.engine.drawing.impl.util.Holder;

public class CounterHandler implements DecodeCallback<Holder<Long>> {
    @Override
    public final void onRepeat(TypeContext typeContext, Holder<Long> holder, byte b, int i) {
        if (b != 1) {
            return;
        }
        // The mask keeps only the low 32 bits, so if the reader yields an int -1 the stored value
        // is 4294967295 rather than a negative long.
        holder.setValue(typeContext.getFactory().readUInt32() & 4294967295L);
    }

    @Override
    public final void onBegin(TypeContext typeContext, Holder<Long> holder) {
        holder.setValue(typeContext.getFactory().readUInt32() & 4294967295L);
    }

    @Override
    public final void onComplete(TypeContext typeContext, Holder<Long> holder, int i) {
    }
}
