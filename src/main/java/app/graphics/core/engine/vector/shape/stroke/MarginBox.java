/*
 * Four float edge offsets (left, top, right, bottom) measured from a point given by the caller. It
 * has helpers to copy, zero and exchange them, and to classify a corner's side through
 * Edge.sideOf.
 */
package app.graphics.core.engine.vector.shape.stroke;

import app.forms.imaging.internal.core.curves.Edge;
import app.forms.core.internal.port.system.geometry.FloatPoint;

public class MarginBox {
    public float right;
    public float left;
    public float top;
    public float bottom;

    public MarginBox() {
    }

    /**
     * Overwrites all four fields of other, which must be non-null.
     */
    public void copyTo(MarginBox other) {
        other.left = this.left;
        other.top = this.top;
        other.right = this.right;
        other.bottom = this.bottom;
    }

    /**
     * p2 is the box centre at (x,y) and p1 is that centre shifted by (dw,dh). For example, left
     * -2, right 2, top -1, bottom 1, x=y=0, dw=3, dh=0 gives p2 (0,0), p1 (3,0) and the left/top
     * corner p3 (-2,-1).
     */
    public Edge.ArrowSide createArrowSide(float x, float y, float dw, float dh) {
        float x1 = x + this.left;
        float y1 = y + this.top;
        float x2 = x + this.right;
        float y2 = y + this.bottom;

        FloatPoint p2 = new FloatPoint((x2 + x1) / 2.0F, (y2 + y1) / 2.0F);

        float x3 = x + dw;
        float y3 = y + dh;
        FloatPoint p1 = new FloatPoint((this.left + x3 + (x3 + this.right)) / 2.0F, (this.top + y3 + (y3 + this.bottom)) / 2.0F);

        FloatPoint p3 = new FloatPoint(x1, y1);
        return Edge.sideOf(p2, p1, p3);
    }

    public void clear() {
        this.left = 0.0F;
        this.top = 0.0F;
        this.right = 0.0F;
        this.bottom = 0.0F;
    }

    /**
     * Exchanges left with right and top with bottom, so calling it twice restores the box.
     */
    public void swapAxes() {
        float tmp;
        tmp = this.left;
        this.left = this.right;
        this.right = tmp;

        tmp = this.top;
        this.top = this.bottom;
        this.bottom = tmp;
    }
}
