/*
 * Reads a byte range of rows straight from the stream into the caller's buffer. The constructor
 * sets stride to row bytes times image height. decodeRow skips y such blocks, turns the start and
 * end points into byte indices inside the block, and returns its results through the one-element
 * offset and count arrays.
 */
package app.imaging.psd.internal.engine.core.text;

import lib.imaging.core.image.formats.internal.sections.PsdHeader;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.core.internal.streams.StreamHolder;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.core.PixelStreamWrapper;

public final class RangeReader extends app.imaging.psd.internal.engine.core.text.AbstractImageDecoder {
	private final long stride;

	public RangeReader(PixelStreamWrapper streamWrapper, long base, PsdHeader header,
			PixelRowTransform pixelRowTransform, StreamHolder streamHolder,
			StreamHolder alphaStreamHolder, PaintState paintState) {
		super(streamWrapper, base, header, pixelRowTransform, streamHolder, alphaStreamHolder, paintState);
		stride = getRowBytes() * getHeader().getHeight();
	}

	@Override
	protected final void decodeRow(
		Point2 documentStart, Point2 documentEnd, int y, byte[] buffer,
		int bufferSize, int[] offset, int[] count) {
		
		// The seek and the read run under the container lock, so another thread that locks it
		// cannot move the stream position between them.
		synchronized (getContainer().getLock())
		{
			// Example with rowBytes 100 and 8 bits per channel: start point (2, 3) gives 3*100 + 2
			// = 302.
			long startIndex = documentStart.getCoordY() * getRowBytes() +
				(documentStart.getCoordX() * getHeader().getBitsPerChannel()) / 8;

			// Inclusive index of the last byte of the range.
			long endIndex = documentEnd.getCoordX() == getHeader().getWidth() ?
				documentEnd.getCoordY() * getRowBytes() - 1L :
				((documentEnd.getCoordX() - 1) * getHeader().getBitsPerChannel() + getHeader().getBitsPerChannel() - 1) / 8 +
				(documentEnd.getCoordY() - 1) * getRowBytes();

			int bytesToRead = (int)(endIndex - startIndex + 1);
			// Capped at bufferSize so the read never overruns the buffer; count then holds the
			// number of bytes that read actually returned.
			bytesToRead = MathUtils.minInt(bytesToRead, bufferSize);

			getContainer().getWrappedStream().seek(getDataOffset() + startIndex + y * stride, 0);
			count[0] = getContainer().read(buffer, 0, bytesToRead);
			offset[0] = 0;
		}
	}
}
