package app.forms.graphics.vector.format.records;

/**
 * EMF+ image attributes object: how an image is tiled outside its bounds (wrap mode), and the packed
 * ARGB colour used outside the image when it is clamped.
 */
public class AttributesRecord extends StyledRecord {
    /**
     * Stored as given. No check limits it to the defined wrap modes.
     */
    private int mode;
    /**
     * The colour is kept as one packed int, not as a colour object.
     */
    private int color;
    /** The first reserved field of the object. */
    private int id;
    /** Object clamp: whether the clamp colour applies outside the object or the whole bitmap. */
    private int start;
    /** The second reserved field of the object. */
    private int end;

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

    /**
     * These reserved values are only stored; the class has no getter for them.
     */
    public final void setId(int value) {
        id = value;
    }

    public final void setStart(int value) {
        start = value;
    }

    public final void setEnd(int value) {
        end = value;
    }
}
