/*
 * Integer rectangle where MaxX is x + width and MaxY is y + height. The edge setters move one edge
 * and keep the opposite edge fixed by adjusting width or height. setX and setY move the whole
 * rectangle.
 */
package app.forms.runtime.system.core.drawing;

import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.core.Annotation2;

@Annotation2
public class Rectangle2 extends BaseValueSupplier<Rectangle2> {
    private static final Rectangle2 ZERO = new Rectangle2();

    private int x;

    private int y;

    private int width;

    private int height;

    public Rectangle2() {
    }

    public Rectangle2(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @Override
    public void setValue2(Object obj) {
        copyTo((Rectangle2) obj);
    }

    @Override
    public Object getValueCopy() {
        return copy();
    }

    /**
     * Keeps y and sets height so the bottom lands on value. With y 10 and height 20, MaxY is 30,
     * and setMaxY(40) makes the height 30. A value below y gives a negative height.
     */
    public void setMaxY(int value) {
        int oldY = getMaxY();
        int delta = value - oldY;
        height += delta;
    }

    /**
     * Moves the left edge and keeps the right edge fixed. With x 10 and width 20, setLeft(5) gives
     * width 25, and setLeft(40) gives width -10.
     */
    public void setLeft(int value) {
        int delta = value - x;
        x = value;
        width -= delta;
    }

    public void setWidth(int value) {
        width = value;
    }

    public int getWidth() {
        return width;
    }

    public void setY(int value) {
        y = value;
    }

    public void setMaxX(int value) {
        int oldX = getMaxX();
        int delta = value - oldX;
        width += delta;
    }

    public Rectangle2 copy() {
        Rectangle2 r = new Rectangle2();
        copyTo(r);
        return r;
    }

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Rectangle2)) {
            return false;
        }

        Rectangle2 r = (Rectangle2) obj;
        return r.getX() == this.getX() && r.getY() == this.getY() && r.getWidth() == this.getWidth()
                && r.getHeight() == this.getHeight();
    }

    @Override
    public int hashCode() {
        int value = getX();
        // XORs x with y, width and height, each combined with shifted copies of itself, so the
        // same number in different fields adds different bits.
        value = value ^ (getY() << 13 | getY() >> 19);
        value = value ^ (getWidth() << 26 | getWidth() >> 6);
        value = value ^ (getHeight() << 7 | getHeight() >> 25);
        return value;
    }

    public void setTop(int value) {
        int delta = value - y;
        y = value;
        height -= delta;
    }

    public int getY() {
        return y;
    }

    /**
     * Overwrites all four fields of r; setValue2 relies on this, so it copies out of this
     * rectangle.
     */
    public void copyTo(Rectangle2 r) {
        r.height = height;
        r.width = width;
        r.x = x;
        r.y = y;
    }

    public void setX(int value) {
        x = value;
    }

    @Override
    public String toString() {
        return StringUtils2.formatWith(CharsetUtil.getInvariantCulture(), "{{X={0}, Y={1}, Width={2}, Height={3}}}", x, y, width, height);
    }

    /**
     * int addition wraps on overflow, so a large x plus width can give a negative MaxX.
     */
    public int getMaxX() {
        return getX() + getWidth();
    }

    public void setHeight(int value) {
        height = value;
    }

    public int getX() {
        return x;
    }

    public int getMaxY() {
        return getY() + getHeight();
    }

    public int getHeight() {
        return height;
    }
}
