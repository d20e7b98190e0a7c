/*
 * Adds one int count to AlphaInfo, stored and returned unchanged; it reads 0 until setCount is
 * called.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

public final class ClipNode extends AlphaInfo {
    private int count;

    public ClipNode(Frame2 base) {
        super(base);
    }

    public final int getCount() {
        return this.count;
    }

    public final void setCount(int i) {
        this.count = i;
    }
}
