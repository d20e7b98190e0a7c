/*
 * An ExtNode holding width, height and depth integers plus its own bounds rectangle; it can only
 * be built from an existing Frame2 node.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.imaging.drawing.Rect2;

public final class Panel extends ExtNode {

    /**
     * The dimensions start at zero, and the setters accept any int, including zero and negatives.
     */
    private int width;
    private int depth;
    private int height;
    private Rect2 bounds;

    public Panel(Frame2 node) {
        super(node);
        this.bounds = new Rect2();
    }

    public final void setWidth(int val) {
        this.width = val;
    }

    /**
     * Hands the held bounds object to val.copyTo, so getBounds callers keep seeing the same Rect2
     * afterwards.
     */
    public final void applyTo(Rect2 val) {
        val.copyTo(this.bounds);
    }

    public final int getWidth() {
        return this.width;
    }

    public final void setHeight(int val) {
        this.height = val;
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getDepth() {
        return this.depth;
    }

    public final void setDepth(int val) {
        this.depth = val;
    }

}
