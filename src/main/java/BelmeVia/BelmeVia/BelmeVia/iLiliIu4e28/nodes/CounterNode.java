/*
 * Adds an int delay and a Rect2 created per instance to BaseGeometry.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.imaging.drawing.Rect2;

public final class CounterNode extends BaseGeometry {
    private int delay;
    private Rect2 effect = new Rect2();

    public CounterNode(Frame2 base) {
        super(base);
    }

    /**
     * Calls copyTo on the given rect with this node's own Rect2 as the argument; a null rect
     * throws NullPointerException.
     */
    public final void copyEffectTo(Rect2 rect) {
        rect.copyTo(this.effect);
    }

    public final void setDelay(int i) {
        this.delay = i;
    }

    public final int getDelay() {
        return this.delay;
    }
}
