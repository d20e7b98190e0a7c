package app.core.lib.imaging.codec.impl.raster;

/**
 * A rectangle of pixels given by its edges: left and top inclusive, right and bottom exclusive.
 * A rectangle whose right is not past its left (or bottom past top) is empty.
 */
public class PixelRect {
    private int left;
    private int top;
    private int right;
    private int bottom;

    /** An empty rectangle. */
    public PixelRect() {
    }

    public PixelRect(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.right = left + width;
        this.bottom = top + height;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public int getWidth() {
        return right - left;
    }

    public int getHeight() {
        return bottom - top;
    }

    public boolean isEmpty() {
        return right <= left || bottom <= top;
    }

    /** Makes this the smallest rectangle holding a and b (an empty one adds nothing); false when that is empty. */
    public boolean addEntry(PixelRect a, PixelRect b) {
        if (a.isEmpty()) {
            set(b);
        } else if (b.isEmpty()) {
            set(a);
        } else {
            int l = Math.min(a.left, b.left);
            int t = Math.min(a.top, b.top);
            int r = Math.max(a.right, b.right);
            int bt = Math.max(a.bottom, b.bottom);
            left = l;
            top = t;
            right = r;
            bottom = bt;
        }
        return !isEmpty();
    }

    /** Makes this the common part of a and b (empty when they do not meet); false when empty. */
    public boolean drawRegion(PixelRect a, PixelRect b) {
        int l = Math.max(a.left, b.left);
        int t = Math.max(a.top, b.top);
        int r = Math.min(a.right, b.right);
        int bt = Math.min(a.bottom, b.bottom);
        if (r <= l || bt <= t) {
            left = top = right = bottom = 0;
            return false;
        }
        left = l;
        top = t;
        right = r;
        bottom = bt;
        return true;
    }

    private void set(PixelRect o) {
        left = o.left;
        top = o.top;
        right = o.right;
        bottom = o.bottom;
    }
}
