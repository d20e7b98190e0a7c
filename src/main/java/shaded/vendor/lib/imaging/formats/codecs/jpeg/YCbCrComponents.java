package shaded.vendor.lib.imaging.formats.codecs.jpeg;

import app.forms.core.imaging.internal.common.jpeg.ScanComponent;
import app.core.lib.engine.exceptions.XmpException;

/**
 * {@code ScanComponent} creator for a {@code YCbCr} JPEG scan per {@code PhotometricInterpretation YCbCr}
 * and {@code YCbCrSubSampling} TIFF tags. Only the number of sampling values is checked.
 */
public final class YCbCrComponents {

    /**
     * Create {@code ScanComponent} array for {@code YCbCr} photometric interpretation with the given
     * array of TIFF {@code YCbCrSubSampling} tag values.
     *
     * @param ccfs component coding field sampling factors
     * @return {@code ScanComponent} array
     */
    public static ScanComponent[] createComponents(int[] ccfs) {
        // Only the count of values is checked. A null array fails here with a
        // NullPointerException, and out-of-range factors pass through unchanged.
        if (ccfs.length != 2) {
            throw new XmpException("Invalid value of TIFF Tag YCbCrSubsampling.");
        }
        // The narrowing casts keep only the low 8 bits, so 2 stays 2 but 257 becomes 1. The chroma
        // components below are fixed at 1x1.
        byte h1 = (byte) ccfs[0];
        byte v1 = (byte) ccfs[1];
        return new ScanComponent[] {
            new ScanComponent((byte) 0x1, h1, v1, (byte) 0, (byte) 0, (byte) 0),
            new ScanComponent((byte) 0x2, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 0),
            new ScanComponent((byte) 0x3, (byte) 1, (byte) 1, (byte) 0, (byte) 2, (byte) 0),
        };
    }
}
