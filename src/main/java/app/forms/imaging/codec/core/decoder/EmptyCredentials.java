package app.forms.imaging.codec.core.decoder;

/**
 * Width and height holder with no validation; both stay 0 until set.
 */
public class EmptyCredentials {
    private int width;
    private int height;

    /**
     * @return the height
     */
    public int getHeight() {
        return height;
    }

    /**
     * @return the width
     */
    public int getWidth() {
        return width;
    }

    /**
     * @param width the width to set
     */
    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * @param height the height to set
     */
    public void setHeight(int height) {
        this.height = height;
    }
}
