/*
 * Adds an int tick count to BaseNode2, stored and returned as given and 0 until set.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

public final class TickNode extends BaseNode2 {
    private int ticks;

    public TickNode(Frame2 base) {
        super(base);
    }

    public final int getTicks() {
        return this.ticks;
    }

    public final void setTicks(int i) {
        this.ticks = i;
    }
}
