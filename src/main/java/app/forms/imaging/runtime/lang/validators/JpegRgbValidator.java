package app.forms.imaging.runtime.lang.validators;

import app.forms.core.shapes.TiffDirectory;

/**
 * JPEG compressed RGB image: three samples of 8 bits (extra samples allowed).
 */
public class JpegRgbValidator extends TiffOptionsValidator {
    public JpegRgbValidator(TiffDirectory options) {
        super(options);
    }

    @Override
    protected void checkFormat(int[] bits) {
        this.requireCompression(7);
        // Only the first three samples must be 8 bits. Further samples keep any size that validate
        // allowed.
        this.requireSamples(bits, 3, 8);
    }
}
