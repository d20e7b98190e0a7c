/*
 * Extends ExtNode with a two-dimensional Point2 array and a per-instance Rect2; the no-argument
 * constructor passes a fixed integer upward.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;

public final class TileMapNode extends ExtNode {
    private Point2[][] tiles;
    private Rect2 cursor = new Rect2();

    public TileMapNode() {
        super(8);
    }

    public TileMapNode(Frame2 base) {
        super(base);
    }

    public final Rect2 getCursor() {
        return this.cursor;
    }

    /**
     * Keeps the outer array given, so rows may differ in length or be null; getTiles returns null
     * until set.
     */
    public final void setTiles(Point2[][] point2ArrArr) {
        this.tiles = point2ArrArr;
    }

    public final Point2[][] getTiles() {
        return this.tiles;
    }

    /**
     * Calls copyTo on rect with the node's Rect2 as the argument.
     */
    public final void drawTo(Rect2 rect) {
        rect.copyTo(cursor);
    }
}
