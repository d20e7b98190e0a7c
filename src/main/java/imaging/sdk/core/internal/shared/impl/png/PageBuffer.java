/*
 * Inflates PNG image data from the wrapped stream through a ZlibStream and passes the bytes to a
 * PngUnfilter built from row size, filter method and channel count. The unfilter must exist, set
 * by the constructor's ImageInfo or by initHeader, before readPrefixed or readRange runs. When the
 * unfilter holds a remainder from earlier data, both read methods build a buffer of 0xFF, the
 * remainder, then the new bytes. dispose releases the stream and then the reader.
 */
package imaging.sdk.core.internal.shared.impl.png;

import app.forms.imaging.engine.core.stream.ZlibStream;
import lib.engine.core.imaging.internal.runtime.png.PngUnfilter;
import app.forms.core.imaging.formats.codecs.png.ImageInfo;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.drawing.Rect2;

public class PageBuffer implements Disposable2
{
	private PngUnfilter header;
	/**
	 * Set on readRange's first call and cleared only if that call takes the row-scanning path, so
	 * once the scan is skipped it is never tried again.
	 */
	private boolean useFallback;
	private final AbstractStream stream;
	private final ZlibStream reader;
	
	public PageBuffer(AbstractStream stream, ImageInfo info)
	{
		this.stream = stream;
		reader = new ZlibStream(this.stream, 1, true);
		// With a null info no unfilter is created, and initHeader must be called before any read.
		if (info != null) initHeader(info.rowBytes((int)info.getPosition()), info.getFilterMethod() & 0xFF, info.getChannelCount());
	}
	
	public void initHeader(int rowBytes, int method, int channels)
	{
		header = new PngUnfilter(rowBytes, method, channels);
	}
	
	/**
	 * Reads the given number of bytes and unfilters them. A pending remainder, if any,
	 * is placed in front of the new data after a leading 0xFF byte.
	 */
	public byte[] readPrefixed(int length)
	{
		byte[] prefix = header.getRemainder();
		byte[] bytes;
		if (prefix == null)
		{
			bytes = readBytes(length);
		}
		else
		{
			// With a 3-byte remainder and length 10 this allocates 14 bytes: index 0 is 0xFF, 1 to
			// 3 the remainder, 4 to 13 the new data.
			bytes = new byte[prefix.length + length + 1];
			bytes[0] = (byte)0xFF;
			System.arraycopy(prefix, 0, bytes, 1, prefix.length);
			readInto(bytes, prefix.length + 1, length);
		}
		// The second argument tells the unfilter whether a prefix sits at the front: 1 if so, else
		// 0.
		return header.unfilter(bytes, prefix == null ? 0 : 1, 0);
	}

	public void readInto(byte[] buffer, int offset, int length)
	{
		reader.read(buffer, offset, length);
	}
	
	/* (non-Javadoc)
	 * @see app.forms.common.runtime.interop.system.core.Disposable2#dispose()
	 */
	@Override
	public void dispose()
	{
		stream.dispose();
		reader.dispose();
	}

	public byte[] readBytes(int length)
	{
		byte[] result = new byte[length];
		reader.read(result, 0, length);
		return result;
	}

	public byte[] readRange(int pixelBytes, Rect2 bounds,
			int wholePassSizeBytes, int partialPassSizeBytes)
	{
		byte[] bytes = null;
		if (!useFallback)
		{
			useFallback = true;
			int y = bounds.getTop();
			// Taken only for a nonzero top; y is then reused to hold bottom times pixelBytes, the
			// number of bytes read below.
			if (y != 0 && (y = bounds.getBottom()*pixelBytes) > 0)
			{
				useFallback = false;
				bytes = readBytes(y);
				y = bounds.getTop()*pixelBytes;
				int y1 = 0;
				// Walk back row by row until a row whose leading byte is below 2
				while (true)
				{
					if (y < 0)
					{
						y = y1;
						break;
					}
					// Steps back one pixelBytes unit at a time from the top offset until a byte
					// below 2 is found; if none, y falls to y1. With pixelBytes 4 and top 3,
					// indices 12, 8, 4 and 0 are checked, and if all are 2 or more, y becomes 0.
					if ((bytes[y] & 0xFF) < 2) break;
					y1 = y;
					y -= pixelBytes;
				}
				byte[] bytes2 = new byte[bytes.length - y];
				System.arraycopy(bytes, y, bytes2, 0, bytes2.length);
				bytes2 = header.unfilter(bytes2, (bytes2.length)/pixelBytes - bounds.getHeight(), 0);
				return bytes2;
			}
		}
		if (wholePassSizeBytes == partialPassSizeBytes && bounds.getTop() == 0)
		{
			bytes = readBytes(wholePassSizeBytes);
		}
		else
		{
			byte[] prefix = header.getRemainder();
			if (prefix == null)
			{
				bytes = readBytes(partialPassSizeBytes);
			}
			else
			{
				bytes = new byte[prefix.length + partialPassSizeBytes + 1];
				bytes[0] = (byte)0xFF;
				System.arraycopy(prefix, 0, bytes, 1, prefix.length);
				reader.read(bytes, prefix.length + 1, partialPassSizeBytes);
			}
		}
		if (bytes == null) return null;
		// The second argument is the count of pixelBytes units in the buffer minus the bounds
		// height: 24 bytes, pixelBytes 4 and height 6 give 0.
		bytes = header.unfilter(bytes, (bytes.length)/pixelBytes - bounds.getHeight(), 0);
		return bytes;
	}
}
