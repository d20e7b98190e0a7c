/*
 * Adds an int width to IntValueBase; it is kept as given, 0 until set, and any int is accepted.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

public final class LevelNode extends IntValueBase {
    private int width;

    public LevelNode(Frame2 base) {
        super(base);
    }

    public final void setWidth(int i) {
        this.width = i;
    }

    public final int getWidth() {
        return this.width;
    }
}
