/*
 * Model node that holds an array of positions and a separately stored count, alongside the
 * inherited sink. copy builds a deep copy, and accept applies one affine transform in place to the
 * sink and to every array entry.
 */
package app.forms.media.imaging.internal.core.model;

import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import lib.imaging.vector.core.model.Position;

public class GifArrayNode extends GifModelNode {

    private Position[] items;
    private int count;

    /**
     * Creates new solid copy of current GifModelNode
     */
    @Override
    public GifModelNode copy() {
        GifArrayNode result = new GifArrayNode();

        result.copySinkTo(getSink());
        result.count = this.count;

        Position[] items = getItems();
        // A null array stays null in the copy. Otherwise a new array of the same length is filled
        // with per-element copies, so transforming the copy leaves this node's positions
        // untouched.
        if (items != null) {
            result.items = new Position[items.length];
            Position[] resultItems = result.getItems();

            for (int i = 0; i < resultItems.length; i++) {
                resultItems[i] = items[i].copy();
            }
        }

        return result;
    }

    /**
     * Accepts AffineMatrix transform to sink and all positions in items.
     */
    @Override
    public void accept(AffineMatrix affineMatrix) {
        sink.transform(affineMatrix);
        Position[] items = getItems();
        if (items == null)
            return;

        for (Position path : items) {
            path.transform(affineMatrix);
        }
    }

    /**
     * Sets count property
     */
    public final void setCount(int value) {
        count = value;
    }

    /**
     * Gets count property.
     */
    public final int getCount() {
        return count;
    }

    /**
     * Gets items array.
     */
    public final Position[] getItems() {
        return items;
    }

    /**
     * Sets items array
     */
    public final void setItems(Position[] value) {
        items = value;
    }
}
