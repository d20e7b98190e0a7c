/*
 * A Frame2 subtype adding one integer length, zero until set; the no-argument constructor passes
 * 37 to Frame2.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

public final class Shaft extends Frame2 {

    private int length;

    public Shaft() {
        super(37);
    }

    public Shaft(Frame2 node) {
        super(node);
    }

    public final int getLength() {
        return this.length;
    }

    public final void setLength(int val) {
        this.length = val;
    }

}
