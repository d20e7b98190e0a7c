package app.forms.internal.psd.model;

import app.forms.imaging.drawing.Rectangle2;

/**
 * Node whose bounds are never shared with callers.
 */
public final class BoundsWrapper extends PsdNode {
    private Rectangle2 bounds;

    public BoundsWrapper() {
        bounds = new Rectangle2();
    }

    // stores and hands out copies, never the caller's instance
    public final void setBounds(Rectangle2 bounds) {
        this.bounds = bounds.copy();
    }

    /**
     * Each call returns a new copy, so edits to the result do not reach this node.
     */
    public final Rectangle2 getBounds() {
        return bounds.copy();
    }
}
