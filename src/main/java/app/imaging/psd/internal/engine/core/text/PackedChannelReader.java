/*
 * Unpacks the pixel samples of a requested area into a byte buffer and passes the buffer to the
 * subclass's decodeRow each time it fills, while keeping a running stream position. The buffer and
 * bufferLimit are set only in rewind, so rewind must run before renderGlyphs. For color modes 3
 * and 4, each channel is filled and flushed on its own. Otherwise, one pass fills the buffer and
 * flushRows decodes it once per channel, at successive channel-plane offsets.
 */
package app.imaging.psd.internal.engine.core.text;

import app.forms.graphics.nodes.Size;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.NoOp;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.core.PixelStreamWrapper;
import app.core.lib.engine.exceptions.PdfSyntaxException;
import app.core.lib.engine.exceptions.XmpException;
import lib.imaging.core.image.formats.internal.sections.PsdHeader;
import sdk.core.framework.graphics.internal.common.memory.AllocatorFactory;
import app.forms.core.threading.ThreadFlag;

public abstract class PackedChannelReader extends ChannelData implements Positioned {

	private final boolean bitPadded;
	private final RangeCopier unpacker;
	private final int rowCount;
	/**
	 * Byte length of one channel plane, which is row bytes times image height.
	 */
	private final long channelStride;
	private byte[] buffer;
	private int bufferPos;
	private long position;
	private int bufferLimit;
	/**
	 * Flag: Has Dispose already been called?
	 */
	private boolean disposed3;

	PackedChannelReader(PixelStreamWrapper container, long streamStart, PsdHeader header, RangeCopier unpacker) {
		super(container, streamStart, header);
		this.unpacker = unpacker;
		channelStride = getRowBytes() * header.getHeight();
		position = getStreamStart();
		// One-bit images whose width is not a multiple of 8 end each row with a partly used byte,
		// which renderGlyphs skips.
		bitPadded = header.getBitsPerChannel() == 1 && header.getWidth() % 8 != 0;
		if (getHeader().getColorMode() == 3 || getHeader().getColorMode() == 4) {
			rowCount = getHeader().getChannels();
		} else {
			rowCount = 1;
		}
	}

	private void flushRows(int row, long position) {
		if (rowCount == 1) {
			for (int ch = 0; ch < getHeader().getChannels(); ch++) {
				// Each channel plane starts channelStride bytes after the previous one.
				long offset = position + channelStride * ch;
				decodeRow(ch, offset, buffer, bufferPos);
			}
		} else {
			decodeRow(row, position, buffer, bufferPos);
		}
	}

	/**
	 * Handles the filled buffer of the given channel at the given stream position.
	 */
	protected abstract void decodeRow(int row, long position, byte[] scanlineBuffer, int bufferOffset);

	/**
	 * Frees resources allocated by receiver.
	 */
	protected void releaseResources() {
	}

	/**
	 * Packs the pixels of the area into the buffer, flushing it whenever it fills up.
	 */
	@Override
	public void renderGlyphs(Rect2 area, int[] output, Point2 offset, Point2 limit) {
		int width = area.getWidth();
		int startX = area.getX();
		short depth = getHeader().getBitsPerChannel();
		int imageWidth = getHeader().getWidth();
		int scanlineSize = output.length;
		int totalPosition = 0;
		ThreadFlag progress = ThreadFlag.current();

		for (int ch = 0; ch < rowCount; ch++) {
			// Interruption is checked before each channel and before each copied chunk.
			if (progress.isActive()) {
				throw new PdfSyntaxException("The operation has been interrupted.");
			}
			long channelPosition = position + channelStride * ch;

			for (int i = 0; i < scanlineSize; ) {
				if (progress.isActive()) {
					throw new PdfSyntaxException("The operation has been interrupted.");
				}
				int outputX = i % width + startX;
				int bitOffset = outputX * depth % 8;
				// Free bits left in the buffer, minus the bits already used in the current byte;
				// the shift applies to the whole difference. For example, with limit 100, pos 90,
				// depth 1 and outputX 13, this gives 80 - 5 = 75 pixels.
				int availablePixels = (bufferLimit - bufferPos << 3) - bitOffset;
				availablePixels = availablePixels / depth;
				if (bitPadded) {
					// Do not read into the padding zone.
					availablePixels = MathUtils.minInt(availablePixels, imageWidth - outputX);
				}
				availablePixels = MathUtils.minInt(availablePixels, scanlineSize - i);
				unpacker.copyRange(ch, output, i, availablePixels, buffer, bufferPos, bitOffset);
				i += availablePixels;
				int consumedBits = bitOffset + availablePixels * depth;
				// Only whole bytes advance bufferPos, so a partly used byte is read again on the
				// next chunk through its bitOffset.
				bufferPos += consumedBits / 8;
				if (bitPadded && outputX + availablePixels == imageWidth) {
					// Skips the padding bits at the end of the row so the next row starts on a
					// fresh byte.
					bufferPos++;
				}

				// When the buffer is full it is decoded, and the stream offsets move forward by
				// its length.
				if (bufferPos == bufferLimit) {
					flushRows(ch, channelPosition);
					totalPosition += bufferPos;
					channelPosition += bufferPos;
					bufferPos = 0;
				}
			}

			// Leftover bytes are flushed at the end of every channel when there are several
			// channels, or once the area limit reaches the image's bottom-right corner; otherwise
			// they stay buffered for the next call.
			if (bufferPos > 0 && (rowCount > 1 || limit.getCoordX() == imageWidth && limit.getCoordY() == getHeader().getHeight())) {
				flushRows(ch, channelPosition);
				totalPosition += bufferPos;
				bufferPos = 0;
			}
		}

		// totalPosition summed the bytes of every channel, so dividing by rowCount advances by one
		// channel's share.
		position += totalPosition / rowCount;
	}

	/**
	 * Allocates the scanline buffer.
	 */
	@Override
	public final void rewind() {
		int maxRowBytes = getRowBytes() * getHeader().getHeight();
		// Sized to hold one whole channel plane.
		buffer = (byte[]) AllocatorFactory.forType(0).allocateObject(byte.class, maxRowBytes);
		bufferLimit = buffer.length;

		if (getHeader().getBitsPerChannel() > 8) {
			// Size of one channel sample in bytes.
			int valueLength = getHeader().getBitsPerChannel() / 8;
			// Use only a whole number of samples of the buffer.
			bufferLimit = buffer.length / valueLength * valueLength;
			// Zero happens when a single sample is wider than the whole buffer.
			if (bufferLimit == 0) {
				throw new XmpException("Too small bytes allocated. Cannot continue execution.");
			}
		}

		onBufferReady();
	}

	/**
	 * Is called by $(LREF rewind) once scanline buffer is created.
	 */
	protected void onBufferReady() {
	}

	/**
	 * Releases the resources held by this instance.
	 */
	@Override
	public void dispose() {
		if (!disposed3) {
			try {
				releaseResources();
			} finally {
				// Set in finally so a throwing releaseResources is not run again on a later call.
				disposed3 = true;
			}
		}

		NoOp.accept(this);
	}
}
