/*
 * Adds a Rect2 overlay, made once per instance, to BaseStyle.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.imaging.drawing.Rect2;

public final class ImageNode extends BaseStyle {
    private Rect2 overlay = new Rect2();

    public ImageNode(Frame2 base) {
        super(base);
    }

    /**
     * Passes the overlay as the argument of rect.copyTo; rect must not be null.
     */
    public final void copyOverlayTo(Rect2 rect) {
        rect.copyTo(this.overlay);
    }

    public final Rect2 getOverlay() {
        return this.overlay;
    }
}
