/*
 * Extends ExtNode with two floats, an int mode and a Point2 made per instance; the no-argument
 * constructor passes a fixed integer upward.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.imaging.drawing.Point2;

public final class SpriteNode extends ExtNode {
    private float scaleX;
    private int mode;
    private float opacity;
    private Point2 matrix = new Point2();

    public SpriteNode() {
        super(41);
    }

    public SpriteNode(Frame2 base) {
        super(base);
    }

    public final void setMode(int i) {
        this.mode = i;
    }

    /**
     * Calls copyTo on info2 with the node's own Point2 as the argument; a null info2 throws
     * NullPointerException.
     */
    public final void copyMatrixTo(Point2 info2) {
        info2.copyTo(this.matrix);
    }

    public final int getMode() {
        return this.mode;
    }

    /**
     * Any float is accepted here and in setOpacity, including NaN or negatives; nothing clamps
     * them.
     */
    public final void setScaleX(float f) {
        this.scaleX = f;
    }

    public final float getScaleX() {
        return this.scaleX;
    }

    public final void setOpacity(float f) {
        this.opacity = f;
    }

    public final Point2 getMatrix() {
        return this.matrix;
    }

    public final float getOpacity() {
        return this.opacity;
    }
}
