/*
 * Holds a rectangle's x, y, width and height with no validation; each field is 0 until its setter
 * runs, and negative values are stored as given.
 */
package app.forms.imaging.codecs.core.webp;

public class Dimensions {
    private int x;
    private int y;
    private int width;
    private int height;

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
