/*
 * A SizedFrame node with one integer stiffness, which is zero until set and stored as given; the
 * no-argument form passes 25 to the base.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

public final class Spring extends SizedFrame {

    private int stiffness;

    public Spring() {
        super(25);
    }

    public Spring(Frame2 node) {
        super(node);
    }

    public final int getStiffness() {
        return this.stiffness;
    }

    public final void setStiffness(int val) {
        this.stiffness = val;
    }

}
