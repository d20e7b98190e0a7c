/*
 * Reads one JPEG 2000 box from a stream. readBox consumes the 4-byte length, then the subclass's
 * readBody calls readBoxHeaderLength to skip the type and resolve the payload size before reading
 * the payload. readBoxType peeks at a box's type from its start so that a factory can choose the
 * subclass. boxLength carries the box's length between these steps.
 */
package app.forms.lib.imaging.internal.codec.jpeg2000;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.core.exceptions.StateException;

public abstract class BoxReader
{
	public app.forms.imaging.internal.common.boxes.BoxWriter readBox(AbstractStream stream)
	{
		byte[] tempArray = new byte[4];
		if (4 != stream.read(tempArray, 0, 4))
		{
			throw new StateException(StringUtils2.format(
					"Failed to read {0} bytes from JPEG2000 file stream", 4));
		}

		// The mask keeps the length unsigned, so bytes FF FF FF FF give 4294967295 rather than -1.
		this.boxLength = 0x00000000FFFFFFFFL & ByteUtils.readUnsignedInt(tempArray, 0);

		return readBody(stream);
	}

	/**
	 * Expects the stream at the start of a box and leaves it just past the type field, so the
	 * caller must restore the position.
	 */
	static int readBoxType(AbstractStream stream)
	{
		// skip the length field
		stream.seek(4L, 1);
		byte[] tempArray = new byte[4];
		if (4 != stream.read(tempArray, 0, 4))
		{
			throw new StateException(StringUtils2.format(
					"Failed to read {0} bytes from JPEG2000 file stream", 4));
		}

		return ByteUtils.readInt(tempArray, 0);
	}

	/**
	 * Expects the stream just past the length field. restOfDataLength is in-out: it holds the
	 * 32-bit length on entry and the full box length on return.
	 */
	protected static long readBoxHeaderLength(AbstractStream stream, long[] restOfDataLength)
	{
		int boxHeaderStart = 8;
		// skip the type field
		stream.seek(4L, 1);

		// 1 means a 64-bit length follows, 0 means the box runs to the end of the stream
		if (restOfDataLength[0] == 1)
		{
			byte[] tempArray = new byte[8];
			if (8 != stream.read(tempArray, 0, 8))
			{
				throw new StateException(StringUtils2.format(
						"Failed to read {0} bytes from JPEG2000 file stream", 8));
			}

			restOfDataLength[0] = ByteUtils.readLong(tempArray, 0);
			boxHeaderStart = 16;
		}
		else if (restOfDataLength[0] == 0)
		{
			// Adding back the 8 header bytes makes the payload exactly the rest of the stream. For
			// example, 100 bytes left gives 108, then 100.
			restOfDataLength[0] = stream.getLength() - stream.getPosition() + 8;
		}


		// For example, a length of 20 gives 12 payload bytes and an extended length of 40 gives
		// 24. Lengths 2 to 7 come out negative and are rejected.
		long dataLength = restOfDataLength[0] - boxHeaderStart;
		long available = stream.getLength() - stream.getPosition();
		if (dataLength < 0 || dataLength > available || dataLength > Integer.MAX_VALUE)
		{
			throw new StateException(StringUtils2.format(
					"Invalid JPEG2000 box length {0}", restOfDataLength[0]));
		}

		return dataLength;
	}

	long boxLength;

	protected abstract app.forms.imaging.internal.common.boxes.BoxWriter readBody(AbstractStream stream);
}
