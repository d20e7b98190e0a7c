/*
 * An ExtNode that stores a one-dimensional array of Point2 tiles and keeps its own Rect2 bounds,
 * which both constructors create.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;

public final class Pallet extends ExtNode {

    private Point2[] tiles;
    private Rect2 bounds;

    public Pallet() {
        super(3);
        this.bounds = new Rect2();
    }

    public Pallet(Frame2 node) {
        super(node);
        this.bounds = new Rect2();
    }

    public final Rect2 getBounds() {
        return this.bounds;
    }

    public final Point2[] getTiles() {
        return this.tiles;
    }

    /**
     * Keeps the caller's array itself rather than a copy, so edits through either reference affect
     * this node; tiles is null until set.
     */
    public final void setTiles(Point2[] val) {
        this.tiles = val;
    }

    /**
     * Passes this node's bounds object to val.copyTo without replacing the reference.
     */
    public final void applyTo(Rect2 val) {
        val.copyTo(this.bounds);
    }

}
