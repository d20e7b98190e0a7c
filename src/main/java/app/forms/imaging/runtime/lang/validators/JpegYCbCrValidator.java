package app.forms.imaging.runtime.lang.validators;

import app.forms.core.shapes.TiffDirectory;

/**
 * JPEG compressed YCbCr image: three samples of 8 bits and a subsampling of 1, 2 or 4 with the
 * vertical factor no larger than the horizontal one.
 */
public class JpegYCbCrValidator extends TiffOptionsValidator {
    public JpegYCbCrValidator(TiffDirectory options) {
        super(options);
    }

    @Override
    protected void checkFormat(int[] bits) {
        this.requireCompression(7);
        // Sample sizes are checked before the subsampling, so a wrong BitsPerSample is the error
        // reported.
        this.requireSamples(bits, 3, 8);
        // Throws for a subsampling the format does not allow.
        this.options.getYCbCrSubsampling();
    }
}
