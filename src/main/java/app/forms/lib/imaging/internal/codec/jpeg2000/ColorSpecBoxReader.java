/*
 * Reads a colour specification box's payload whole and wraps it in a ColorSpaceBox tagged with the
 * type code the factory matched.
 */
package app.forms.lib.imaging.internal.codec.jpeg2000;

import app.forms.runtime.platform.io.AbstractStream;

public class ColorSpecBoxReader extends BoxReader
{
	@Override
	protected final app.forms.imaging.internal.common.boxes.BoxWriter readBody(AbstractStream stream)
	{
		long restOfDataLength;
		long[] tempArray = new long[1];
		tempArray[0] = boxLength;
		restOfDataLength = BoxReader.readBoxHeaderLength(stream, tempArray);
		// boxLength now holds the full box length, including an extended 64-bit length when one
		// was present.
		this.boxLength = tempArray[0];

		// The cast cannot overflow, because readBoxHeaderLength rejects payloads above
		// Integer.MAX_VALUE or longer than the stream's remainder.
		byte[] content = new byte[(int) restOfDataLength];
		stream.read(content, 0, content.length);

		return new app.forms.imaging.internal.common.boxes.ColorSpaceBox(1668246642,
				content);
	}
}
