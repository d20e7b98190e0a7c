package app.forms.graphics.vector.format.records;

/**
 * EMF+ image attributes object: how an image is tiled outside its bounds (wrap mode), and the packed
 * ARGB colour used outside the image when it is clamped.
 */
public class AttributesRecord extends StyledRecord {
    private int mode;
    private int color;

    /** Wrap mode; 4 means clamp to the image. */
    public final int getMode() {
        return mode;
    }

    public final void setMode(int value) {
        mode = value;
    }

    /** Packed ARGB clamp colour. */
    public final int getColor() {
        return color;
    }

    public final void setColor(int value) {
        color = value;
    }
}
