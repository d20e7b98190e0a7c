/*
 * Holds the four cell border sides as GraphicsState objects, each of which may be null.
 * hasEqualBorders tells whether all four share line width, color and doubled flag, and deepClone
 * copies each present side through its own deepClone.
 */
package app.forms;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.ValueSupplier;

public final class CellBorderSet implements ValueSupplier {

    public final GraphicsState getTop() {
        return this.top;
    }

    public final void setRight(GraphicsState value) {
        this.right = value;
    }

    public final GraphicsState getLeft() {
        return this.left;
    }

    public final double getWidth() {
        return this.width;
    }

    public final GraphicsState getRight() {
        return this.right;
    }

    public final void setTop(GraphicsState value) {
        this.top = value;
    }

    public final void setBottom(GraphicsState value) {
        this.bottom = value;
    }

    public final void setLeft(GraphicsState value) {
        this.left = value;
    }

    /**
     * False if any side is missing. Line width and doubled flag are compared bottom=top,
     * left=right and bottom=left, which links all four sides; colors go through Color2.sameColor
     * on the same three pairs. For example, three sides at width 1.0 and one at 0.5 give false.
     */
    final boolean hasEqualBorders() {
        if (this.getBottom() == null || this.getTop() == null ||
            this.getLeft() == null || this.getRight() == null)
            return false;
        return this.getBottom().getLineWidth() == this.getTop().getLineWidth() &&
            this.getLeft().getLineWidth() ==
            this.getRight().getLineWidth() &&
            this.getBottom().getLineWidth() ==
            this.getLeft().getLineWidth() && Color2.sameColor(this.getBottom().getColor(),
                this.getTop().getColor()) && Color2.sameColor(this.getLeft().getColor(),
                this.getRight().getColor()) && Color2.sameColor(this.getBottom().getColor(),
                this.getLeft().getColor()) && this.getBottom().isDoubled() ==
            this.getTop().isDoubled() && this.getLeft().isDoubled() ==
            this.getRight().isDoubled() && this.getBottom().isDoubled() ==
            this.getLeft().isDoubled();
    }

    /**
     * Null sides stay null in the clone; each present side is replaced by the result of its own
     * deepClone, passed through Coercions.castOrNull.
     */
    @Override
    public final Object deepClone() {
        CellBorderSet clone = new CellBorderSet();
        if (this.getLeft() != null)
            clone.setLeft(Coercions.castOrNull(this.getLeft().deepClone(), GraphicsState.class));
        if (this.getRight() != null)
            clone.setRight(Coercions.castOrNull(this.getRight().deepClone(), GraphicsState.class));
        if (this.getBottom() != null)
            clone.setBottom(Coercions.castOrNull(this.getBottom().deepClone(), GraphicsState.class));
        if (this.getTop() != null)
            clone.setTop(Coercions.castOrNull(this.getTop().deepClone(), GraphicsState.class));
        return clone;
    }

    public final GraphicsState getBottom() {
        return this.bottom;
    }

    private GraphicsState right;

    private GraphicsState top;

    private GraphicsState left;

    private GraphicsState bottom;

    private double width;

}
