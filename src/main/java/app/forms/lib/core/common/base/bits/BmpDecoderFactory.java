/*
 * Checks the image's compression, then picks a PackedBmpDecoder subclass by the image's bit count.
 * The chosen decoder shares the stream and the image given here.
 */
package app.forms.lib.core.common.base.bits;

import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import imaging.library.core.graphics.fileformats.internal.bmpencoders.Argb32Packer;
import imaging.library.core.graphics.fileformats.internal.bmpencoders.MonoBitPacker;
import imaging.library.core.graphics.fileformats.internal.bmpencoders.NibbleRleCodec;
import imaging.library.core.graphics.fileformats.internal.bmpencoders.Rgb24Packer;
import imaging.library.core.graphics.fileformats.internal.bmpencoders.Rgb555Packer;
import imaging.library.core.graphics.fileformats.internal.bmpencoders.RunLengthPacker;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.drawing.Segmented;
import app.forms.imaging.core.PixelStreamWrapper;

/**
 * This class represents a factory for bitmap decoders.
 */
public final class BmpDecoderFactory {
	/**
	 * Creates a new pixel decoder by the given bit count.
	 * @param stream The stream.
	 * @param image The source image.
	 * @param codec The RLE decoder.
	 * @return The pixel reader.
	 */
	public static PackedBmpDecoder createDecoder(final PixelStreamWrapper stream, final BmpImage image, final Segmented codec) {
		// Only compression 0 or 3, or an image that reports RLE, gets past this check. Anything
		// else throws before any decoder is built.
		if (image.getCompression() != 0 && !image.isRleCompressed() && image.getCompression() != 3)
			throw new NotSupportedException("Compression other than RGB, RLE4, Bitfields and RLE8 currently is not supported at the moment.");

		PackedBmpDecoder decoder;
		// Depths 1, 4 and 8 get the codec passed in, while 16, 24 and 32 are built from the image
		// and stream alone.
		switch (image.getBitCount()) {
		case 1:
			decoder = new MonoBitPacker(image, stream, codec);
			break;
		case 4:
			decoder = new NibbleRleCodec(image, stream, codec);
			break;
		case 8:
			decoder = new RunLengthPacker(image, stream, codec);
			break;
		case 16:
			decoder = new Rgb555Packer(image, stream);
			break;
		case 24:
			decoder = new Rgb24Packer(image, stream);
			break;
		case 32:
			decoder = new Argb32Packer(image, stream);
			break;
		// Any other bit count, including 0, throws, and the message names that count.
		default:
			throw new NotSupportedException(StringUtils2.format("The requested {0} bits count is not supported.",
					image.getBitCount()));
		}
		// Every path that reaches here has assigned a decoder, so the result is never null.
		return decoder;
	}
}
