/*
 * Adds a Rect2 and a SizeF, each created per instance, to ExtNode; the getters hand out these same
 * instances.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.SizeF;

public final class PairNode extends ExtNode {
    private Rect2 brush = new Rect2();
    private SizeF pen = new SizeF();

    public PairNode() {
        super(44);
    }

    public PairNode(Frame2 base) {
        super(base);
    }

    /**
     * Passes the node's Rect2 as the argument to rect.copyTo.
     */
    public final void copyBrushTo(Rect2 rect) {
        rect.copyTo(this.brush);
    }

    public final SizeF getPen() {
        return this.pen;
    }

    /**
     * Calls copyInto on the given SizeF with the node's own SizeF as the argument; null input
     * throws NullPointerException.
     */
    public final void applyPen(SizeF sizeF) {
        sizeF.copyInto(this.pen);
    }

    public final Rect2 getBrush() {
        return this.brush;
    }
}
