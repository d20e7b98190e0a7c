/*
 * Extends ExtNode with a Point2 array and a per-instance Rect2; the no-argument constructor passes
 * a fixed integer upward.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;

public final class GroupNode extends ExtNode {
    private Point2[] cells;
    private Rect2 grid = new Rect2();

    public GroupNode() {
        super(4);
    }

    public GroupNode(Frame2 base) {
        super(base);
    }

    /**
     * Returns the live Rect2, so changes the caller makes to it change this node.
     */
    public final Rect2 getGrid() {
        return this.grid;
    }

    public final Point2[] getCells() {
        return this.cells;
    }

    /**
     * Keeps the caller's array itself, not a copy; getCells returns null until this is called.
     */
    public final void setCells(Point2[] point2Arr) {
        this.cells = point2Arr;
    }

    public final void renderTo(Rect2 rect) {
        rect.copyTo(grid);
    }
}
