package app.forms.imaging.runtime.lang.validators;

import app.forms.core.shapes.TiffDirectory;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;

/**
 * TIFF 6.0 baseline rules: no, CCITT 1D or PackBits compression; bilevel (1 bit), gray or palette
 * (4 or 8 bits, one sample) or RGB (8 bits a sample, extra samples allowed).
 */
public class BaselineOptionsValidator extends TiffOptionsValidator {
    public BaselineOptionsValidator(TiffDirectory options) {
        super(options);
    }

    @Override
    protected void checkFormat(int[] bits) {
        // TIFF compression codes: 1 is none, 2 is CCITT 1D (modified Huffman) and 32773 is
        // PackBits.
        this.requireCompression(1, 2, 32773);
        int photometric = this.options.getPhotometricInterpretation();
        // Only the low 16 bits count, since BitsPerSample is a TIFF SHORT. checkFormat relies on
        // bits holding at least one entry.
        int first = bits[0] & 65535;
        // Photometric 0 is WhiteIsZero, 1 is BlackIsZero, 2 is RGB and 3 is palette.
        switch (photometric) {
            case 0:
            case 1:
            case 3:
                if (bits.length != 1 || (first != 1 && first != 4 && first != 8)) {
                    throw new ArgumentException("A bilevel, gray or palette image has one sample of 1, 4 or 8 bits.");
                }
                // A 1-bit palette passes the test above and is refused only here.
                if (photometric == 3 && (first == 1 || this.options.getColorMap() == null)) {
                    throw new ArgumentException("A palette image needs 4 or 8 bits and a ColorMap.");
                }
                break;
            case 2:
                this.requireSamples(bits, 3, 8);
                break;
            default:
                throw new ArgumentException("PhotometricInterpretation " + photometric + " is not baseline.");
        }
        // CCITT 1D compresses bilevel images only.
        if (this.options.getCompression() == 2 && (bits.length != 1 || first != 1)) {
            throw new ArgumentException("CCITT compression needs a bilevel image.");
        }
    }
}
