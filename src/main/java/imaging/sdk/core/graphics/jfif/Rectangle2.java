/*
 * Mutable holder for left, top, right and bottom coordinates plus a depth value. Setters store
 * values as given, with no check that left ≤ right or top ≤ bottom.
 */
package imaging.sdk.core.graphics.jfif;

public final class Rectangle2 {
    private int left;
    private int top;
    private int right;
    private int bottom;
    private int depth;

    public final int getLeft() {
        return this.left;
    }

    public final int getTop() {
        return this.top;
    }

    public final int getRight() {
        return this.right;
    }

    public final int getBottom() {
        return this.bottom;
    }

    public final int getDepth() {
        return this.depth;
    }

    public final void setLeft(int i) {
        this.left = i;
    }

    public final void setDepth(int i) {
        this.depth = i;
    }

    public final void setRight(int i) {
        this.right = i;
    }

    public final void setTop(int i) {
        this.top = i;
    }

    public final void setBottom(int i) {
        this.bottom = i;
    }
}
