/*
 * Holds an x and a y offset on top of CounterBaseNode through plain setters and getters; both read
 * 0 until set, and any int is accepted.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

public final class BoxNode extends CounterBaseNode {
    private int offsetX;
    private int offsetY;

    public BoxNode(Frame2 base) {
        super(base);
    }

    public final void setOffsetY(int i) {
        this.offsetY = i;
    }

    public final int getOffsetX() {
        return this.offsetX;
    }

    public final int getOffsetY() {
        return this.offsetY;
    }

    public final void setOffsetX(int i) {
        this.offsetX = i;
    }
}
