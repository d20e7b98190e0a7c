/*
 * Converts model points to geometry points by copying X and Y. convertVertices maps an array
 * element by element in the same order, returns null for a null array, and needs every element to
 * be non-null.
 */
package app.forms.engine.graphics.base.convert;

import app.forms.core.internal.port.system.geometry.FloatPoint;

/**
 * Convert vertex data from model points to geometry points.
 */
public final class VertexConverter {

    public static FloatPoint convertVertex(app.forms.imaging.drawing.FloatPoint source) {
        return new FloatPoint(source.getX(), source.getY());
    }

    public static FloatPoint[] convertVertices(app.forms.imaging.drawing.FloatPoint[] source) {
        if (source == null) return null;
        FloatPoint[] result = new FloatPoint[source.length];
        for (int i = 0; i < source.length; i++) {
            result[i] = convertVertex(source[i]);
        }
        return result;
    }
}
