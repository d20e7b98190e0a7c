package app.forms.lib.core.common.base.bits;

import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.Segmented;
import app.forms.imaging.core.PixelStreamWrapper;

/**
 * Base of the BMP pixel readers: reads the raw bytes of a rectangle of the image from the stream,
 * row by row, and lets the subclass turn each block into ARGB pixels.
 */
public abstract class ParallelBlockCipher extends FieldLocator {
	private final PaintState state;

	/**
	 * @param image   The source image (header values).
	 * @param stream  The stream holding the file.
	 * @param palette The colour table, null above 8 bits per pixel.
	 * @param state   The alpha info.
	 */
	protected ParallelBlockCipher(final BmpImage image, final PixelStreamWrapper stream, final Segmented palette, final PaintState state) {
		super(image, stream, palette);
		this.state = state;
	}

	/** The colour table the indexed readers look colours up in. */
	public final Segmented getPalette() {
		return getStream();
	}

	/** The image whose header describes the pixel data. */
	public final BmpImage getHeader() {
		return getFrame();
	}

	public final PaintState getState() {
		return state;
	}

	/**
	 * Turns the raw bytes of an area into pixels.
	 * @param pixels The target, width * height ARGB values, row after row.
	 * @param data   The raw rows, top row first.
	 * @param area   The area read.
	 * @param stride The number of bytes of one row in data.
	 */
	public abstract void decodeRow(int[] pixels, byte[] data, Rect2 area, int stride);

	/** Whether the reader has no more data to give; a reader that reads on demand never is. */
	public boolean isDone() {
		return false;
	}

	/** Lets a reader mend the raw bytes before they are decoded; nothing by default. */
	public void forceOpaque(final byte[] data) {
	}

	/**
	 * Reads the pixels of an area: each row's bytes are taken from its place in the file (rows are
	 * stored bottom-up when the height is positive), then decoded.
	 * @param area   The area to read.
	 * @param pixels The target, at least width * height values.
	 */
	public void loadPixels(final Rect2 area, final int[] pixels) {
		// locate gives three values: the file offset of the area's first row (byteOffset), the
		// bytes to take from each row (length) and the distance from one row's start to the next
		// (byteSpan).
		final BitLocation location = locate(area);
		final int stride = location.length;
		final int rows = area.getHeight();
		// data keeps the rows packed, stride bytes each with nothing between them, so row r starts
		// at r * stride.
		final byte[] data = new byte[stride * rows];
		final PixelStreamWrapper stream = getContainer();
		long position = location.byteOffset;
		for (int row = 0; row < rows; row++) {
			// Each row is sought on its own because file rows lie byteSpan apart, which need not
			// equal the bytes taken.
			stream.seekToOffset(position);
			int done = 0;
			while (done < stride) {
				// A read may give fewer bytes than asked, so this keeps reading into the rest of
				// the row.
				final int read = stream.read(data, row * stride + done, stride - done);
				if (read <= 0)
					break;
				done += read;
			}
			position += location.byteSpan;
		}
		// Runs once over every row's raw bytes, before any decoding.
		forceOpaque(data);
		decodeRow(pixels, data, area, stride);
	}
}
