/*
 * Copies model rectangles into geometry rectangles field by field: convertStroke builds an
 * IntRectangle from the left, Y, width and height getters, and convertFill builds a FloatRectangle
 * from left, top, width and height.
 */
package app.forms.engine.graphics.base.convert;

import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.internal.port.system.geometry.IntRectangle;
import app.forms.imaging.drawing.Rect2;

/**
 * Convert rectangles from the model format to the geometry format.
 */
public final class StyleConverter {

    public static IntRectangle convertStroke(Rect2 rect) {
        return new IntRectangle(rect.getLeft(), rect.getY(),
                rect.getWidth(), rect.getHeight());
    }

    public static FloatRectangle convertFill(app.forms.imaging.drawing.FloatRectangle rect) {
        return new FloatRectangle(rect.getLeft(), rect.getTop(),
                rect.getWidth(), rect.getHeight());
    }
}
