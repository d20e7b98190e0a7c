/*
 * Record built from a Descriptor holding a float width and height, stored as given so zero or
 * negative sizes pass through unchanged; visibility comes from the inherited hasFlag, not from
 * these fields.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records;

public class RectAnnotation extends BaseAnnotation {

    private float width;

    private float height;

    public RectAnnotation(final Descriptor dict) {
        super(dict);
    }

    public final void setHeight(final float height) {
        this.height = height;
    }

    public final float getHeight() {
        return height;
    }

    public final float getWidth() {
        return width;
    }

    /**
     * Checks flag bit 13.
     */
    public final boolean isVisible() {
        return hasFlag(13);
    }

    public final void setWidth(final float width) {
        this.width = width;
    }
}
