/*
 * Holds six integer offsets, the four planar edges plus front and back, as independent fields with
 * plain getters and setters. Nothing ties the values together or checks their signs, and each
 * starts at zero.
 */
package app.forms.imaging.codec.core.decoder;

public class Insets {
    private int bottom;
    private int top;
    private int left;
    private int right;
    private int front;
    private int back;

    public int getRight() {
        return right;
    }

    public int getLeft() {
        return left;
    }

    public int getBack() {
        return back;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public void setFront(int front) {
        this.front = front;
    }

    public void setBack(int back) {
        this.back = back;
    }

    public int getBottom() {
        return bottom;
    }

    public int getFront() {
        return front;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }
}
