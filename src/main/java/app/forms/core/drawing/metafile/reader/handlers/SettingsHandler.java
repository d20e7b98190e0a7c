/*
 * Reads a Bounds record. onBegin reads fill types and then the bounds block, a repeat with byte 1
 * or 2 reads only one of them, and other bytes are skipped. Completion adds the bounds to the
 * context config as a matcher.
 */
package app.forms.core.drawing.metafile.reader.handlers;

import app.forms.core.media.model.Bounds;
import app.library.core.engine.components.impl.types.TypeContext;
import app.forms.imaging.formats.cmx.decoding.DecodeCallback;
import app.forms.draw.format.impl.fill.FillReaderBase;

public class SettingsHandler
        extends FillReaderBase
        implements DecodeCallback<Bounds> {
    /**
     * Reads five plain values and then one rotation value. The setter order follows the stream
     * rather than the edge order, so top, right, left, spacing and bottom must stay in this
     * sequence.
     */
    private static void writePose(TypeContext typeContext, Bounds bounds) {
        bounds.setTop(typeContext.getFactory().readValue());
        bounds.setRight(typeContext.getFactory().readValue());
        bounds.setLeft(typeContext.getFactory().readValue());
        bounds.setSpacing(typeContext.getFactory().readValue());
        bounds.setBottom(typeContext.getFactory().readValue());
        bounds.setMargin(typeContext.getFactory().readRotation());
    }

    @Override
    public final void onRepeat(TypeContext typeContext, Bounds bounds, byte b, int i) {
        if (b == 1) {
            readFillTypes(typeContext);
            return;
        }
        if (b != 2) {
            return;
        }
        writePose(typeContext, bounds);
    }

    @Override
    public final void onComplete(TypeContext typeContext, Bounds bounds, int i) {
        typeContext.getConfig().addMatcher(bounds);
    }

    @Override
    public final void onBegin(TypeContext typeContext, Bounds bounds) {
        readFillTypes(typeContext);
        writePose(typeContext, bounds);
    }
}
