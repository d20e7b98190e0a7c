/*
 * Turns a TIFF directory's sample layout into a small code, as the detectFormat comment lists. It
 * checks the photometric interpretation, compression and bits per sample, and for RGB also samples
 * per pixel and the color map. The checks run in order and the first match wins. Any directory
 * whose mode is not 0 yields 0.
 */
package app.imaging.engine.image.internal.runtime.tiff;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.core.shapes.TiffDirectory;

public final class ImageFormatDetector {
	/**
	 * Classifies the sample layout described by the options: 1 for bilevel, 2 for 4/8-bit grayscale,
	 * 3 for 4/8-bit palette, 4 for 8-bit RGB without a color map, 0 for anything else.
	 */
	public static int detectFormat(final TiffDirectory options) {
		if (null == options) {
			throw new ArgumentNullException("options");
		}

		// Any nonzero mode skips every check and falls through to 0.
		if (options.getMode() == 0) {
			final int photoMetric = options.getPhotometricInterpretation();
			final int compression = options.getCompression();
			// Each entry is masked with 0xFFFF before it is compared, so only its low 16 bits
			// count; e.g. an entry of 0x10001 reads as 1.
			final int[] sampleBits = options.getBitsPerSample();

			// Only this test accepts compression 2, and only at 1 bit. E.g. photometric 1,
			// compression 2 and 8 bits match no test and return 0.
			if (((photoMetric == 0) || (photoMetric == 1)) && ((compression == 1) || (compression == 32773) || (compression == 2)) && (sampleBits.length == 1) && ((sampleBits[0] & 0xffff) == 1)) {
				return 1;
			}

			if (((photoMetric == 0) || (photoMetric == 1)) && ((compression == 1) || (compression == 32773)) && (sampleBits.length == 1) && (((sampleBits[0] & 0xFFFF) == 4) || ((sampleBits[0] & 0xFFFF) == 8))) {
				return 2;
			}

			// Palette differs from the grayscale test only in needing photometric value 3; the
			// compression and bit-depth rules are the same.
			if ((photoMetric == 3) && ((compression == 1) || (compression == 32773)) && (sampleBits.length == 1) && (((sampleBits[0] & 0xFFFF) == 4) || ((sampleBits[0] & 0xFFFF) == 8))) {
				return 3;
			}

			// Needs at least three entries whose first three are all 8; entries after the third
			// are not checked, so {8,8,8,8} passes.
			if ((photoMetric == 2) && ((compression == 1) || (compression == 32773)) && (sampleBits.length >= 3) && ((sampleBits[0] & 0xFFFF) == 8) && ((sampleBits[1] & 0xFFFF) == 8) && ((sampleBits[2] & 0xFFFF) == 8)) {
				// Samples per pixel is also masked to 16 bits. A present color map, or fewer than
				// 3 samples, falls through to 0 rather than trying another code.
				if (((options.getSamplesPerPixel() & 0xFFFF) >= 3) && (null == options.getColorMap())) {
					return 4;
				}
			}
		}

		return 0;
	}
}
