/*
 * Holds the four edges of a rectangle as 16-bit shorts, each with its own getter and setter;
 * nothing checks that left stays at or below right or top at or below bottom, and any edge not yet
 * set reads as zero.
 */
package app.forms.core.records;

public class AbstractRecordHandler extends BaseRecord {
    private short left;
    private short top;
    private short right;
    private short bottom;

    public final void setBottom(short bottom) {
        this.bottom = bottom;
    }

    public final void setLeft(short left) {
        this.left = left;
    }

    public final short getRight() {
        return right;
    }

    public final short getTop() {
        return top;
    }

    public final short getBottom() {
        return bottom;
    }

    public final void setTop(short top) {
        this.top = top;
    }

    public final short getLeft() {
        return left;
    }

    public final void setRight(short right) {
        this.right = right;
    }
}
