/*
 * Vector element that holds one color, which is loaded from the fields of a descriptor node and
 * updated by color-change callbacks.
 */
package pdf.engine.core.model.shapes;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.KeyedEntry;
import app.forms.imaging.drawing.Color2;
import app.psd.core.imaging.fileformats.psd.helpers.DescriptorUtil;
import app.forms.core.common.lang.base.types.StringIndex;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.ObjectNode;

public final class ColorElement
        extends VectorElement
        implements ColorChangeListener {

    private ObjectNode currentNode;
    private Color2 colorState;
    /**
     * Each key is tested with indexOf against this value, and a result of 0 marks a color field.
     */
    private static final StringIndex CLR_PREFIX = new StringIndex("Clr ");

    @Override
    public final int getIndex() {
        return 0;
    }

    @Override
    public final void onColorChanged(Color2 color) {
        // Copies into the existing colorState instead of replacing it, so holders of getColorState
        // see the update; an equal color sends no notification.
        if (Color2.notEqual(colorState, color)) {
            color.copyTo(colorState);
            notifyChanged();
        }
    }

    public final Color2 getColorState() {
        return colorState;
    }

    private ColorElement() {
        colorState = new Color2();
    }

    public static ColorElement create() {
        return new ColorElement();
    }

    /**
     * Stores the handler as currentNode, and a handler that is not an ObjectNode throws
     * ClassCastException. If several fields match, the last one wins; loading sends no change
     * notification.
     */
    public final void loadNodes(KeyedEntry contentHandler) {
        for (KeyedEntry entry : (currentNode = (ObjectNode) contentHandler)
                .getFields()) {
            if (CLR_PREFIX.indexOf(entry.getKey().asString()) == 0) {
                DescriptorUtil.readColor((ObjectNode) entry).copyTo(colorState);
            }
        }
    }
}
