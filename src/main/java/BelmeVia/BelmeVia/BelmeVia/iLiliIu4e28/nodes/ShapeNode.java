/*
 * Adds a per-instance Rect2 to BaseStyle, built from a fixed integer or a Frame2.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.imaging.drawing.Rect2;

public final class ShapeNode extends BaseStyle {
    private Rect2 sprite = new Rect2();

    public ShapeNode() {
        super(29);
    }

    public ShapeNode(Frame2 base) {
        super(base);
    }

    /**
     * Passes that Rect2 as the argument of rect.copyTo; getSprite returns the same instance.
     */
    public final void copySpriteTo(Rect2 rect) {
        rect.copyTo(this.sprite);
    }

    public final Rect2 getSprite() {
        return this.sprite;
    }
}
