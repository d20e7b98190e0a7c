/*
 * Reads a uuid box payload and returns an XmlBox when its first bytes match
 * UuidConstants.uuidBytes, otherwise a UuidBox. It peeks at the prefix, rewinds to the payload
 * start, then reads the whole payload, so the stored content keeps the prefix bytes.
 */
package app.forms.lib.imaging.internal.codec.jpeg2000;

import app.forms.runtime.platform.io.AbstractStream;

public class UuidBoxReader extends BoxReader
{
	@Override
	protected final app.forms.imaging.internal.common.boxes.BoxWriter readBody(AbstractStream stream)
	{
		long restOfDataLength;
		long[] tempArray = new long[1];
		tempArray[0] = boxLength;
		restOfDataLength = BoxReader.readBoxHeaderLength(stream, tempArray);
		this.boxLength = tempArray[0];

		long startpos = stream.getPosition();

		byte[] xmpUuidBytes = app.forms.imaging.internal.common.constants.UuidConstants.uuidBytes;

		boolean isXmpBox = false;

		// A payload shorter than the prefix cannot match, and skipping the read keeps it from
		// going past the box.
		if (restOfDataLength < xmpUuidBytes.length)
		{
			isXmpBox = false;
		}
		else
		{
			int count = xmpUuidBytes.length;
			byte[] buffer = new byte[count];
			stream.read(buffer, 0, count);
			isXmpBox = java.util.Arrays.equals(buffer, xmpUuidBytes);
		}

		// Rewinds so that content starts at the payload's first byte.
		stream.setPosition(startpos);
		byte[] content = new byte[(int) restOfDataLength];
		stream.read(content, 0, content.length);

		return isXmpBox ? new app.forms.imaging.internal.common.boxes.XmlBox(1970628964, content)
				: new app.forms.imaging.internal.common.boxes.UuidBox(1970628964,
				content);
	}
}
