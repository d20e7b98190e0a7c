package app.forms.internal.psd.model;

import app.forms.imaging.drawing.FloatRectangle;

/**
 * Node whose bounds are never shared with callers.
 */
public final class BoundsWrapper extends PsdNode {
    private FloatRectangle bounds;

    public BoundsWrapper() {
        bounds = new FloatRectangle();
    }

    // stores and hands out copies, never the caller's instance
    public final void setBounds(FloatRectangle bounds) {
        this.bounds = bounds.copy();
    }

    /**
     * Each call returns a new copy, so edits to the result do not reach this node.
     */
    public final FloatRectangle getBounds() {
        return bounds.copy();
    }
}
