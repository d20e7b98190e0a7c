/*
 * Keeps four integer settings (start, value, limit and step) on a SizedFrame node, each read and
 * written through a plain getter and setter with no checks.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

public final class Dial extends SizedFrame {

    /**
     * All four start at zero and are never checked against each other, so value can lie outside
     * start to limit.
     */
    private int start, value, limit, step;

    /**
     * The no-argument form passes 32 to the base, while the other form builds from an existing
     * Frame2 node.
     */
    public Dial() {
        super(32);
    }

    public Dial(Frame2 node) {
        super(node);
    }

    public final void setLimit(int val) {
        this.limit = val;
    }

    public final int getStart() {
        return this.start;
    }

    public final int getValue() {
        return this.value;
    }

    public final void setValue(int val) {
        this.value = val;
    }

    public final int getStep() {
        return this.step;
    }

    public final void setStep(int val) {
        this.step = val;
    }

    public final int getLimit() {
        return this.limit;
    }

    public final void setStart(int val) {
        this.start = val;
    }

}
