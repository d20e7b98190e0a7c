/*
 * Maps a model color to a geometry color in priority order: a raw value becomes a palette color,
 * then a name is parsed, then an empty color gives EMPTY, and otherwise the packed ARGB value is
 * used.
 */
package app.forms.engine.graphics.base.convert;

import app.forms.core.internal.port.system.geometry.Color2;

/**
 * Convert color specifications from the model format to the geometry format.
 */
public final class FillConverter {

    public static Color2 convertFillSpec(app.forms.imaging.drawing.Color2 source) {
        if (source.hasRawValue()) {
            return Color2.paletteColor(source.getRawValue());
        }
        if (source.hasName()) {
            return Color2.parseColor(source.getName());
        }
        if (source.isEmpty()) {
            return Color2.EMPTY;
        }
        return Color2.fromPacked(source.getArgb());
    }
}
