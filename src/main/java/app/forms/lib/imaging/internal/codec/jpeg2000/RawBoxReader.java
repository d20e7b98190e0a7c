/*
 * Reads the payload of any box that has no dedicated reader into a BoxBase. It is tagged with type
 * 0, so the box's own type code is not kept.
 */
package app.forms.lib.imaging.internal.codec.jpeg2000;

import app.forms.runtime.platform.io.AbstractStream;

public class RawBoxReader extends BoxReader
{
	@Override
	protected final app.forms.imaging.internal.common.boxes.BoxWriter readBody(AbstractStream stream)
	{
		long restOfDataLength;
		long[] tempArray = new long[1];
		tempArray[0] = boxLength;
		restOfDataLength = BoxReader.readBoxHeaderLength(stream, tempArray);
		this.boxLength = tempArray[0];

		// The cast stays in range because readBoxHeaderLength caps the payload at
		// Integer.MAX_VALUE.
		byte[] content = new byte[(int) restOfDataLength];
		stream.read(content, 0, content.length);

		return new app.forms.imaging.internal.common.boxes.BoxBase(0, content);
	}
}
