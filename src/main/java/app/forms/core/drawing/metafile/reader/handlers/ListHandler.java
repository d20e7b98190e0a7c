package app.forms.core.drawing.metafile.reader.handlers;

import app.forms.imaging.drawing.Rectangle2;
import app.library.core.engine.components.impl.types.TypeContext;
import app.forms.imaging.formats.cmx.decoding.DecodeCallback;
import app.forms.engine.drawing.impl.util.Holder;

public class ListHandler implements DecodeCallback<Holder<Rectangle2>> {
    @Override
    public final void onRepeat(TypeContext typeContext, Holder<Rectangle2> holder, byte b, int i) {
        if (b != 1) {
            return;
        }
        holder.setValue(typeContext.getFactory().readMargins());
        typeContext.getHandle().advance(10L, 1);
    }

    @Override
    public final void onBegin(TypeContext typeContext, Holder<Rectangle2> holder) {
        holder.setValue(typeContext.getFactory().readMargins());
        typeContext.getHandle().advance(10L, 1);
    }

    @Override
    public final void onComplete(TypeContext typeContext, Holder<Rectangle2> holder, int i) {
        typeContext.getConfig().writeRectangles(Holder.unwrap(holder));
    }
}
