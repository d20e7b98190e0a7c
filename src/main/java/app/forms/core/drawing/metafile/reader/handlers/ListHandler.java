/*
 * Reads a FloatRectangle of margins into a holder on begin or on a byte-1 repeat, and on
 * completion adds the held rectangle as a child of the context config. A later read replaces the
 * earlier one, so only the last rectangle read is added.
 */
package app.forms.core.drawing.metafile.reader.handlers;

import app.forms.imaging.drawing.FloatRectangle;
import app.library.core.engine.components.impl.types.TypeContext;
import app.forms.imaging.formats.cmx.decoding.DecodeCallback;
import app.forms.engine.drawing.impl.util.Holder;

public class ListHandler implements DecodeCallback<Holder<FloatRectangle>> {
    @Override
    public final void onRepeat(TypeContext typeContext, Holder<FloatRectangle> holder, byte b, int i) {
        if (b != 1) {
            return;
        }
        holder.setValue(typeContext.getFactory().readMargins());
        // Seeks by 10 with origin 1 after the margins, the same step onBegin takes, so both forms
        // leave the handle at the same place.
        typeContext.getHandle().seek(10L, 1);
    }

    @Override
    public final void onBegin(TypeContext typeContext, Holder<FloatRectangle> holder) {
        holder.setValue(typeContext.getFactory().readMargins());
        typeContext.getHandle().seek(10L, 1);
    }

    @Override
    public final void onComplete(TypeContext typeContext, Holder<FloatRectangle> holder, int i) {
        typeContext.getConfig().addChild(Holder.unwrap(holder));
    }
}
