/*
 * Checks an extended TIFF directory in a fixed order: the compression against the allowed list,
 * then the CCITT bilevel rule, then the sample count for each photometric interpretation, then the
 * ColorMap for palettes and, for value 6, the subsampling. Validate calls this after the
 * BitsPerSample range check.
 */
package app.forms.imaging.runtime.lang.validators;

import app.forms.core.shapes.TiffDirectory;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;

/**
 * Rules beyond baseline: the compressions and color spaces the TIFF 6.0 extensions name; CCITT
 * (2, 3, 4) for bilevel images only, RGB, CMYK and YCbCr with at least 3 (CMYK 4) samples.
 */
public class ExtendedOptionsValidator extends TiffOptionsValidator {
    public ExtendedOptionsValidator(TiffDirectory options) {
        super(options);
    }

    @Override
    protected void checkFormat(int[] bits) {
        this.requireCompression(1, 2, 3, 4, 5, 6, 7, 8, 32773, 32946);
        int compression = this.options.getCompression();
        int photometric = this.options.getPhotometricInterpretation();
        // Compressions 2 to 4 need exactly one 1-bit sample. The mask reads the entry as unsigned
        // 16 bits, so a stored -1 becomes 65535 and fails here.
        if (compression >= 2 && compression <= 4 && (bits.length != 1 || (bits[0] & 65535) != 1)) {
            throw new ArgumentException("CCITT compression needs a bilevel image.");
        }
        switch (photometric) {
            case 0:
            case 1:
            case 3:
            // Values 0, 1, 3 and 4 accept any sample count; 3 still needs a ColorMap below.
            case 4:
                break;
            case 2:
            // Values 2, 6 and 8 take three or more samples, so four entries such as 8,8,8,8 pass.
            case 6:
            case 8:
                if (bits.length < 3) {
                    throw new ArgumentException("A color image needs at least 3 samples per pixel.");
                }
                break;
            case 5:
                if (bits.length < 4) {
                    throw new ArgumentException("A CMYK image needs at least 4 samples per pixel.");
                }
                break;
            default:
                throw new ArgumentException("PhotometricInterpretation " + photometric + " is not supported.");
        }
        if (photometric == 3 && this.options.getColorMap() == null) {
            throw new ArgumentException("A palette image needs a ColorMap.");
        }
        if (photometric == 6) {
            // Throws for a subsampling the format does not allow.
            this.options.getYCbCrSubsampling();
        }
    }
}
