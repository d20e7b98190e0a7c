package app.forms.imaging.codec.core.decoder;

/**
 * Bit depth and signedness of one image component as the bits per component box of a JP2 header
 * gives them (the box is present when the image header's bit depth is 255, i.e. varies).
 */
public class CountHolder {
    private long depth;
    /**
     * True when bit 7 of the component's byte is set.
     */
    private boolean signed;

    /** Bits per sample, 1 to 38. */
    public void setDepth(long depth) {
        this.depth = depth;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }
}
