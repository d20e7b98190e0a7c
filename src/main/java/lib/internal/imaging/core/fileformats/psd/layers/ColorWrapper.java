/*
 * Adapts one LayerRecord to the AbstractLayerProcessor contract by answering each query from
 * fields of that record: names from its mask entries, a Font2 from its first layer item and first
 * channel, a Color2 from four numeric fields, and HSL values from its bounds.
 */
package lib.internal.imaging.core.fileformats.psd.layers;

import app.forms.lib.core.system.text.TextBuilder;
import lib.imaging.core.image.formats.internal.sections.PsdLayerInfo;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.LayerRecord;
import app.forms.imaging.drawing.Color2;
import app.forms.imaging.drawing.Font2;
import app.forms.imaging.drawing.TabStopFormat;
import app.forms.imaging.layers.LayerGroup;

public class ColorWrapper extends AbstractLayerProcessor {

    /**
     * Set once in the constructor; every method except getTabStops and getHslValues reads it
     * without a null check.
     */
    private LayerRecord colorValue;
    public ColorWrapper(LayerGroup layerGroup, PsdLayerInfo layerInfo, LayerRecord colorValue) {
        super(layerGroup, layerInfo);
        this.colorValue = colorValue;
    }

    /**
     * Concatenates the values of the first getMaskCount entries of getMasks; a count of zero
     * yields an empty string, and the count must not exceed the array length.
     */
    private String joinNames() {
        TextBuilder sb = new TextBuilder();
        short numChars = colorValue.getMaskCount();
        for (int i = 0; i < numChars; i++) {
            sb.appendObject(colorValue.getMasks()[i].getValue());
        }
        return sb.toString();
    }

    @Override
    public String getTrimmedName() {
        return joinNames();
    }

    @Override
    public Font2 createStream() {
        // Returns null unless both the layer-item and channel arrays are non-empty; only the first
        // element of each is used.
        return colorValue.getLayerItems().length > 0 && colorValue.getChannels().length > 0
                ? new Font2(colorValue.getLayerItems()[0].getName(),
                colorValue.getChannels()[0].getFirst()) : null;
    }

    @Override
    public String getName() {
        // Gives the same string as getTrimmedName.
        return joinNames();
    }

    @Override
    public TabStopFormat getTabStops() {
        return null;
    }

    @Override
    public Color2 createCodec() {
        // Passes flags, depth, clipping and blend value, in that order, as the four components.
        return Color2.fromArgbComponents(colorValue.getFlags(), colorValue.getDepth(),
                colorValue.getClipping(), colorValue.getBlendValue());
    }

    public double[] getHslValues() {
        double[] hsl = null;
        if (colorValue != null) {
            // Returns whatever getBounds gives, or null when no record is held.
            hsl = colorValue.getBounds();
        }
        return hsl;
    }

}
