/*
 * AlphaInfo subtype holding one int value, stored and returned unchanged; the no-argument
 * constructor passes a fixed integer upward.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

public final class ScoreNode extends AlphaInfo {
    private int value;

    public ScoreNode() {
        super(22);
    }

    public ScoreNode(Frame2 base) {
        super(base);
    }

    public final int getValue() {
        return this.value;
    }

    public final void setValue(int i) {
        this.value = i;
    }
}
