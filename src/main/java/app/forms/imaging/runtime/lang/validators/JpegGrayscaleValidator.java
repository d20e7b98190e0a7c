/*
 * Accepts only compression 7 with exactly one 8-bit sample; a 1-bit or three-sample image throws.
 */
package app.forms.imaging.runtime.lang.validators;

import app.forms.core.shapes.TiffDirectory;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;

/**
 * JPEG compressed gray image: one sample of 8 bits.
 */
public class JpegGrayscaleValidator extends TiffOptionsValidator {
    public JpegGrayscaleValidator(TiffDirectory options) {
        super(options);
    }

    @Override
    protected void checkFormat(int[] bits) {
        this.requireCompression(7);
        // The 16-bit mask compares the unsigned value, as the other validators do.
        if (bits.length != 1 || (bits[0] & 65535) != 8) {
            throw new ArgumentException("A JPEG gray image has one sample of 8 bits.");
        }
    }
}
