/*
 * Decodes the channel data of a PSD or PSB image that is stored with run-length encoding. The
 * constructor sizes the row length table from the header version. onBufferReady then reads that
 * table from the stream start and builds one RleRowDecoder per channel. Each channel's starting
 * offset and row come from RleRowDecoder.decodeRuns, which walks the previous channel's rows.
 * decodeRow only forwards a row to the decoder of its channel, so onBufferReady must run first.
 */
package app.imaging.psd.internal.engine.core.text;

import app.forms.graphics.nodes.Size;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.drawing.PaintState;
import app.forms.core.exceptions.AppException;
import lib.imaging.core.image.formats.internal.sections.PsdHeader;
import sdk.core.framework.graphics.internal.common.memory.AllocatorFactory;
import app.forms.core.internal.streams.StreamHolder;

/**
 * Used to parse channel data stored in Run-length encoding.
 */
public final class RleChannelReader extends AbstractImageDecoder {

	/**
	 * Size of the RLE row length table in bytes.
	 */
	final int totalBytes;
	/**
	 * Holds the raw row length table that is read in onBufferReady.
	 */
	byte[] rleHeader;
	/**
	 * Two bytes per row length in PSD, four bytes in PSB.
	 */
	private int bytesPerSample;
	/**
	 * There is one entry per channel, indexed by the record passed to decodeRow.
	 */
	private RleRowDecoder[] rowDecoders;
	/**
	 * Running values passed in and out of decodeRuns for each channel after the first.
	 */
	int tableLength;
	int dataOffset2;

	/**
	 * Initializes a new instance of the $(LREF RleChannelReader) class.
	 */
	public RleChannelReader(final PixelStreamWrapper container, final long streamStart, final PsdHeader header, final PixelRowTransform colorModeSupplier, final StreamHolder channelDataOffset, final StreamHolder channelDataHeader, final PaintState bitmapData) {
		super(container, streamStart, header, colorModeSupplier, channelDataOffset, channelDataHeader, bitmapData);
		switch (header.getVersion()) {
			case 1:
				bytesPerSample = 2;
				break;
			case 2:
				bytesPerSample = 4;
				break;
			default:
				throw new AppException("Unsupported PSD/PSB Header version");
		}

		// For example, a PSD with height 100 and 3 channels gives 100 * 3 * 2 = 600 bytes.
		totalBytes = getHeader().getHeight() * getHeader().getChannels() * bytesPerSample;
	}

	/**
	 * Reads the RLE row length table and creates a decoder for each channel.
	 */
	@Override
	protected final void onBufferReady() {
		rowDecoders = new RleRowDecoder[getHeader().getChannels()];
		rleHeader = (byte[]) AllocatorFactory.forType(0).allocateObject(byte.class, totalBytes);

		// Rounds the allocated length down to an even number, so 601 becomes 600. A result of 0 is
		// rejected because there would be no table to read.
		int securedBytes = rleHeader.length / 2 << 1;
		if (securedBytes == 0) {
			throw new AppException("The RLE header buffer allocated is too small. Cannot continue execution.");
		}

		// The seek and the read share the container's position, so both are done under its lock,
		// together with the decodeRuns calls that read from the same stream.
		synchronized (getContainer().getLock()) {
			getContainer().seek(getStreamStart(), 0);
			if (getContainer().read(rleHeader, 0, securedBytes) != securedBytes) {
				throw new AppException("Cannot load rle table header.");
			}

			tableLength = securedBytes;
			// This is the number of table bytes used by one channel: one length entry per row.
			int rowLength = getHeader().getHeight() * bytesPerSample;
			int startOffset = 0;
			int startRow = 0;
			for (int i = 0; i < getHeader().getChannels(); i++) {
				if (i > 0) {
					// These single-element arrays carry the updated row, data offset and table
					// length back out of decodeRuns. They are copied back to the fields below so
					// the next channel continues from them.
					int[] refs = {startRow};
					int[] refs2 = {dataOffset2};
					int[] refs3 = {tableLength};
					startOffset += RleRowDecoder.decodeRuns(getHeader().getHeight(), refs, rowLength,
							refs2, rleHeader, getContainer(), getStreamStart(), bytesPerSample,
							refs3);
					startRow = refs[0];
					dataOffset2 = refs2[0];
					tableLength = refs3[0];
				}

				rowDecoders[i] = new RleRowDecoder(this, startOffset, startRow, rowLength,
						bytesPerSample);
			}
		}
	}

	/**
	 * Delegates the row to the decoder of the given channel.
	 */
	@Override
	protected final void decodeRow(Point2 min, Point2 max, int record, byte[] intermediate, int scanlineOffset,
							 int[] frameBuffer, int[] targetOffset) {
		rowDecoders[record].decodeRow(min, max, intermediate, scanlineOffset, frameBuffer,
				targetOffset);
	}
}
