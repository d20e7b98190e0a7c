/*
 * Holds nine mutable values as a plain bean with no logic between them. Each setter stores its
 * argument unchanged without any range check, so negative or zero values pass straight through,
 * and any field never set reads back as zero.
 */
package app.core.common.engine.internal.base.types;

public class AbstractElement {

    private int size;

    private int length;

    private int depth;

    private int left;

    private int top;

    private int bottom;

    private int mode;

    /**
     * The only float field; it starts at 0.0f rather than 1 until setScale is called, so any code
     * that multiplies by it gets zero by default.
     */
    private float scale;

    private int spacing;

    public void setLength(int length) {
        this.length = length;
    }

    public int getLength() {
        return length;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public int getDepth() {
        return depth;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getSize() {
        return size;
    }

}
