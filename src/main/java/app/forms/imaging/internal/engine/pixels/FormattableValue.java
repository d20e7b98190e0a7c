package app.forms.imaging.internal.engine.pixels;

import app.forms.imaging.codec.internal.core.options.CodecConfig;
import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.BitStream;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.ByteStream;
import java.awt.image.DataBufferByte;
import java.awt.image.WritableRaster;

/**
 * This encoder encodes 1-bit black and white images.
 * 
 * <p>
 * When the region starts on a byte boundary the packed bits are copied
 * directly from the data buffer; otherwise each pixel is mapped and written
 * through a walker.
 */
public class FormattableValue extends AbstractImageEncoder {
	public FormattableValue(BufferedBitmap info, CodecConfig config) {
		super(info, config);
	}

	@Override
	protected final void writePixel(int value, ByteStream stream) {
		stream.writeByte((byte) value);
	}

	@Override
	protected final ByteStream createStream(byte[] bytes) {
		// Bytes are read and written as packed bits over width pixels per row, using the given
		// stride.
		return new BitStream(blockWidth, rowSkip, bytes);
	}

	/**
	 * Maps a pixel to 1 (bright) or 0 (dark).
	 */
	@Override
	protected final int mapIndex(int pixel) {
		int red = (pixel >> 16) & 0xff;
		int green = (pixel >> 8) & 0xff;
		int blue = (pixel) & 0xff;

		// The plain average of the three channels decides brightness; a value above 127 counts as
		// bright.
		float grayscale = (red + green + blue) / 3.0f;

		boolean hibit = (grayscale > 127.0f);

		// Even with an average above 127, a pixel counts as dark when one channel is below 176 and
		// the other two are low, with one below 128 and one below 96.
		if ( // -- bright pixels dominated by one channel still count as dark:

		// -- red
		(hibit && red < 176 && green < 128 && blue < 96) ||
				(hibit && red < 176 && green < 96 && blue < 128)

				// -- green
				|| (hibit && green < 176 && red < 128 && blue < 96) ||
				(hibit && green < 176 && red < 96 && blue < 128)

				// -- blue
				|| (hibit && blue < 176 && green < 128 && red < 96) ||
				(hibit && blue < 176 && green < 96 && red < 128)

		) {
			return 0;
		} else {
			return (hibit ? 1 : 0);
		}
	}

	/**
	 * Copies the region's packed bits into the given array.
	 */
	@Override
	protected final void transferBytes(byte[] bytes) {
		// A direct copy only works when the region starts on a whole byte; any other start goes
		// pixel by pixel through the walker.
		if (this.originX % 8 == 0) {

			int destStride = this.rowSkip;
			int globalX = this.originY;

			int localWidth = this.blockWidth;
			int localHeight = this.blockHeight;

			byte[] array = ((DataBufferByte) getDataBuffer()).getData();
			// Source rows are packed at one bit per pixel, so the stride is rounded up; a width of
			// 10 gives 2 bytes.
			int sourceStride = (int) Math.ceil(this.getImage().getWidth() / 8.0f);

			int bytesPerLine = (int) Math.ceil(localWidth / 8.0f);
			// This is the number of valid bits in the last byte of a row; 0 means the row fills
			// whole bytes.
			int lastLine = localWidth % 8;

			int srcIndex = (this.originX / 8) + (globalX * sourceStride);
			int destIndex = 0;

			for (int i = 0; i < localHeight; i++) {

				if (lastLine == 0) {
					System.arraycopy(array, srcIndex, bytes, destIndex, bytesPerLine);
				} else {
					System.arraycopy(array, srcIndex, bytes, destIndex,
							bytesPerLine - 1);
					// keep only the leading bits of the last, partial byte
					bytes[destIndex + bytesPerLine - 1] = (byte) (array[srcIndex + bytesPerLine - 1] & (0xff00 >> lastLine));
				}

				srcIndex += sourceStride;
				// Each destination row moves on by destStride plus bytesPerLine.
				destIndex += destStride + bytesPerLine;
			}

		} else {
			WritableRaster data = getRaster();
			createWalker(bytes).walk(new RasterSampleCallback(this, data));
		}
	}
}
