/*
 * Adds an int phase to AlphaInfo, kept as given and 0 until set, and any int is accepted.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

public final class TimerNode extends AlphaInfo {
    private int phase;

    public TimerNode(Frame2 base) {
        super(base);
    }

    public final int getPhase() {
        return this.phase;
    }

    public final void setPhase(int i) {
        this.phase = i;
    }
}
