package app.forms.imaging.fileformats.internal.subsampling;

/**
 * Converts pixel data into its sub-sampled layout.
 */
public interface PixelConverter {
    /**
     * May return the same array it was given, as IdentityConverter does.
     */
    byte[] convert(byte[] data);
}
