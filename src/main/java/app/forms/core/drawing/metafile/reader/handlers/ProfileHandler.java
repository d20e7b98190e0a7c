/*
 * Reads a FloatAttributes record. onBegin reads fill types and then the attribute block, a repeat
 * with byte 1 or 2 reads only one of the two, and any other byte reads nothing. On completion the
 * attributes are added as a filter to the context config.
 */
package app.forms.core.drawing.metafile.reader.handlers;

import app.forms.core.media.model.FloatAttributes;
import app.library.core.engine.components.impl.types.TypeContext;
import app.forms.imaging.formats.cmx.decoding.DecodeCallback;
import app.forms.draw.format.impl.fill.FillReaderBase;

public class ProfileHandler
        extends FillReaderBase
        implements DecodeCallback<FloatAttributes> {
    /**
     * Fields are set in stream order: four plain values, then three rotation values, then a flag
     * byte. Reordering these calls would shift every later field onto the wrong bytes.
     */
    private static void writeStats(TypeContext typeContext, FloatAttributes floatAttributes) {
        floatAttributes.setScaleY(typeContext.getFactory().readValue());
        floatAttributes.setSkew(typeContext.getFactory().readValue());
        floatAttributes.setOffsetY(typeContext.getFactory().readValue());
        floatAttributes.setOffsetX(typeContext.getFactory().readValue());
        floatAttributes.setRotation(typeContext.getFactory().readRotation());
        floatAttributes.setScaleX(typeContext.getFactory().readRotation());
        floatAttributes.setOpacity(typeContext.getFactory().readRotation());
        // Any nonzero byte, such as 2, counts as visible.
        floatAttributes.setVisible((typeContext.getFactory().readByte() & 255) != 0);
    }

    @Override
    public final void onRepeat(TypeContext typeContext, FloatAttributes floatAttributes, byte b, int i) {
        if (b == 1) {
            readFillTypes(typeContext);
            return;
        }
        if (b != 2) {
            return;
        }
        writeStats(typeContext, floatAttributes);
    }

    @Override
    public final void onComplete(TypeContext typeContext, FloatAttributes floatAttributes, int i) {
        typeContext.getConfig().addFilter(floatAttributes);
    }

    @Override
    public final void onBegin(TypeContext typeContext, FloatAttributes floatAttributes) {
        readFillTypes(typeContext);
        writeStats(typeContext, floatAttributes);
    }
}
