/*
 * Registers ten layer style names with consecutive values 0 through 9, in that order, on a
 * BitFlags.MultiFlags built for the given data and field types.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.layereffects;

import app.forms.imaging.core.BitFlags;

final class LayerStyleNameMap extends BitFlags.MultiFlags {

    /**
     * Создает новый экземпляр.
     */
    LayerStyleNameMap(Class aDataType, Class aFieldType) {
        super(aDataType, aFieldType);

        addValue("DropShadow", 0L);
        addValue("InnerShadow", 1L);
        addValue("OuterGlow", 2L);
        addValue("InnerGlow", 3L);
        addValue("Satin", 4L);
        addValue("ColorOverlay", 5L);
        addValue("GradientOverlay", 6L);
        addValue("PatternOverlay", 7L);
        addValue("Stroke", 8L);
        addValue("BevelEmboss", 9L);
    }

}
