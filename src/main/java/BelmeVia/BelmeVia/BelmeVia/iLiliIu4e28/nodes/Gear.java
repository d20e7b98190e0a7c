/*
 * A SizedFrame node adding one integer teeth count, which is zero until set and stored as given,
 * even when negative.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

public final class Gear extends SizedFrame {

    private int teeth;

    public Gear() {
        super(34);
    }

    public Gear(Frame2 node) {
        super(node);
    }

    public final int getTeeth() {
        return this.teeth;
    }

    public final void setTeeth(int val) {
        this.teeth = val;
    }

}
