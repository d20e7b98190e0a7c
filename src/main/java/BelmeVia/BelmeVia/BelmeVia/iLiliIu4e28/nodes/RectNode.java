/*
 * Adds width, height and depth ints to BaseNode2, each kept exactly as set and read back by its
 * getter.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

public final class RectNode extends BaseNode2 {
    private int width;
    private int height;
    private int depth;

    public RectNode(Frame2 base) {
        super(base);
    }

    /**
     * No check ties the three values together or bars negatives; all start at 0.
     */
    public final void setDepth(int i) {
        this.depth = i;
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getDepth() {
        return this.depth;
    }

    public final void setHeight(int i) {
        this.height = i;
    }

    public final int getWidth() {
        return this.width;
    }

    public final void setWidth(int i) {
        this.width = i;
    }
}
