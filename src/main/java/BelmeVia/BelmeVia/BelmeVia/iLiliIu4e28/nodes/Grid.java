/*
 * An ExtNode that stores a two-dimensional array of Point2 cells and keeps its own Rect2 bounds,
 * which both constructors create.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;

public final class Grid extends ExtNode {

    private Point2[][] cells;
    private Rect2 bounds;

    public Grid() {
        super(7);
        this.bounds = new Rect2();
    }

    public Grid(Frame2 node) {
        super(node);
        this.bounds = new Rect2();
    }

    public final Rect2 getBounds() {
        return this.bounds;
    }

    /**
     * Stores the caller's array itself, so later edits to it, or to what getCells returns, change
     * this node; cells is null until this is called.
     */
    public final void setCells(Point2[][] val) {
        this.cells = val;
    }

    public final Point2[][] getCells() {
        return this.cells;
    }

    /**
     * Passes this node's bounds object to val.copyTo without replacing the reference.
     */
    public final void applyTo(Rect2 val) {
        val.copyTo(this.bounds);
    }

}
