package app.forms.core.shapes;

import app.forms.imaging.drawing.AbstractImageOptions;
import app.collection.XmpPacket;

public class Palette extends AbstractImageOptions {
    /** The XMP metadata packet, shared by copies. */
    private XmpPacket dcCoefficients;


    public Palette() {

    }

    public XmpPacket getDcCoefficients() {
        return dcCoefficients;
    }

    private Palette(Palette obj) {
        super(obj);
        if (obj.entries != null) {
            // The entry array is cloned, so the copies do not share it, though the strings are
            // shared.
            this.entries = obj.entries.clone();

        }
        this.sampleSize = obj.sampleSize;
        // The coefficient packet is shared with the source, not copied.
        this.dcCoefficients = obj.dcCoefficients;
        this.alpha = obj.alpha;
        this.colorSpace = obj.colorSpace;

    }

    private String[] entries;

    /**
     * <summary>
     * Gets the palette entries.
     * </summary>
     */
    public final String[] getEntries() {
        // Returns the internal array, which may be null; changes to it alter this palette.
        return entries;
    }

    /**
     * Specifies whether the palette specifies alpha.
     */
    public final boolean hasAlpha() {
        return alpha;
    }

    private boolean alpha;

    /** Colour space of the encoded image; 0 leaves the choice to the encoder. */
    private long colorSpace;

    public final long getColorSpace() {
        return colorSpace;
    }


    {
        alpha = false;
    }

    /**
     * <summary>
     * Gets the sample size.
     * </summary>
     */
    public final int getSampleSize() {
        return sampleSize;
    }

    private int sampleSize;

    {
        sampleSize = 0;
    }

    @Override
    protected final Object duplicate() {
        return new Palette(this);
    }
}
