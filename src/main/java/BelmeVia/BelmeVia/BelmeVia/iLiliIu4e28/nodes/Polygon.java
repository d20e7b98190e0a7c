/*
 * An ExtNode describing a shape by a side count, an angle, a scale, an array of ArrayConfig points
 * and its own bounds rectangle. Every field except bounds has a plain getter and setter; bounds is
 * created in each constructor and is only handed on through applyTo.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.imaging.records.ArrayConfig;
import app.forms.imaging.drawing.Rect2;

public final class Polygon extends ExtNode {

    /**
     * angle and scale start at 0.0f; nothing ties them to sides or points.
     */
    private float angle, scale;
    private ArrayConfig[] points;
    /**
     * No setter checks that sides matches the length of points.
     */
    private int sides;
    private Rect2 bounds;

    public Polygon() {
        super(96);
        this.bounds = new Rect2();
    }

    public Polygon(Frame2 node) {
        super(node);
        this.bounds = new Rect2();
    }

    public final float getScale() {
        return this.scale;
    }

    public final void setAngle(float val) {
        this.angle = val;
    }

    public final Rect2 getBounds() {
        return this.bounds;
    }

    /**
     * Passes the held bounds object to val.copyTo without replacing the reference.
     */
    public final void applyTo(Rect2 val) {
        val.copyTo(this.bounds);
    }

    public final void setScale(float val) {
        this.scale = val;
    }

    public final ArrayConfig[] getPoints() {
        return this.points;
    }

    public final int getSides() {
        return this.sides;
    }

    public final void setSides(int val) {
        this.sides = val;
    }

    /**
     * Keeps the caller's array itself; points is null until this is called.
     */
    public final void setPoints(ArrayConfig[] val) {
        this.points = val;
    }

    public final float getAngle() {
        return this.angle;
    }

}
