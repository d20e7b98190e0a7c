/*
 * An ExtNode whose only state is a bounds rectangle, created by both constructors so getBounds
 * never returns null.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.imaging.drawing.Rect2;

public final class Lamp extends ExtNode {

    private Rect2 bounds;

    public Lamp() {
        super(43);
        this.bounds = new Rect2();
    }

    public Lamp(Frame2 node) {
        super(node);
        this.bounds = new Rect2();
    }

    /**
     * Passes the held bounds object to val.copyTo; the reference itself never changes.
     */
    public final void applyTo(Rect2 val) {
        val.copyTo(this.bounds);
    }

    public final Rect2 getBounds() {
        return this.bounds;
    }

}
