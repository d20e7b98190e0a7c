package app.forms.core.internal.drawing.common.awt;

import java.awt.geom.Dimension2D;

/**
 * A width and height kept in float precision (java.awt has only the int Dimension).
 */
public class FloatDimension extends Dimension2D {
    private float width;
    private float height;

    public FloatDimension(float width, float height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public double getWidth() {
        // Widening float to double is exact.
        return width;
    }

    @Override
    public double getHeight() {
        return height;
    }

    @Override
    public void setSize(double width, double height) {
        // Narrowed to float, so any precision beyond float's is lost.
        this.width = (float) width;
        this.height = (float) height;
    }
}
