package app.forms.lib.core.common.base.bits;

import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import imaging.runtime.core.image.formats.bmp.decoders.Argb8888Decoder;
import imaging.runtime.core.image.formats.bmp.decoders.Indexed1Decoder;
import imaging.runtime.core.image.formats.bmp.decoders.Indexed4Decoder;
import imaging.runtime.core.image.formats.bmp.decoders.Indexed8Decoder;
import imaging.runtime.core.image.formats.bmp.decoders.Rgb565Decoder;
import imaging.runtime.core.image.formats.bmp.decoders.Rgb888Decoder;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.Segmented;
import app.forms.imaging.core.PixelStreamWrapper;

/**
 * This class represents a factory for pixel readers.
 */
public final class BmpPixelReaderFactory {
	/**
	 * Creates a new pixel decoder by the given bit count.
	 * @param stream The stream.
	 * @param image The source image.
	 * @param codec The RLE decoder.
	 * @param alphaInfo The alpha info.
	 * @return The pixel reader.
	 */
	public static ParallelBlockCipher createPixelReader(final PixelStreamWrapper stream, final BmpImage image, final Segmented codec, final PaintState alphaInfo) {
		// Unlike the decoder factory, RLE compression is rejected here as well; only uncompressed
		// (0) and bitfields (3) are read.
		if (image.getCompression() != 0 && image.getCompression() != 3)
			throw new NotSupportedException("Compression other than RGB or Bitfields currently is not supported at the moment.");

		ParallelBlockCipher decoder;
		switch (image.getBitCount()) {
		case 1:
			decoder = new Indexed1Decoder(image, stream, codec, alphaInfo);
			break;
		case 4:
			decoder = new Indexed4Decoder(image, stream, codec, alphaInfo);
			break;
		case 8:
			decoder = new Indexed8Decoder(image, stream, codec, alphaInfo);
			break;
		case 16:
			// 16-bit data is read as RGB565; the indexed readers at 8 bits or less are the only
			// ones given the codec.
			decoder = new Rgb565Decoder(image, stream, alphaInfo);
			break;
		case 24:
			decoder = new Rgb888Decoder(image, stream, alphaInfo);
			break;
		case 32:
			decoder = new Argb8888Decoder(image, stream, alphaInfo);
			break;
		default:
			// Bit counts other than 1, 4, 8, 16, 24 and 32 are rejected.
			throw new NotSupportedException(StringUtils2.format("The requested {0} bits count is not supported.",
					image.getBitCount()));
		}
		return decoder;
	}
}
