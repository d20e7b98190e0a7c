/*
 * Mutable holder of a rectangle's width, height, position, depth, flags and rotation, each set
 * separately and stored without validation.
 */
package app.forms.imaging.graphics.codec.SampleReader;

public class RectSize {
    private int width;
    private int height;
    /**
     * The position is written with setX and setY but read back with getLeft and getTop.
     */
    private int x;
    private int y;
    private int depth;
    private int flags;
    private int rotation;

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Returns the value last passed to setX.
     */
    public int getLeft() {
        return this.x;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    /**
     * Returns the value last passed to setY.
     */
    public int getTop() {
        return this.y;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getDepth() {
        return this.depth;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getRotation() {
        return this.rotation;
    }
}
