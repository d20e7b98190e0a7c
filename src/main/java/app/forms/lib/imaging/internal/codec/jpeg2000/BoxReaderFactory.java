/*
 * Chooses a box reader by peeking at the type of the box at the stream's current position. The
 * position is restored, so the returned reader's readBox starts at the length field.
 */
package app.forms.lib.imaging.internal.codec.jpeg2000;

import app.forms.runtime.platform.io.AbstractStream;

public final class BoxReaderFactory
{
	public static BoxReader createBox(AbstractStream stream)
	{
		long markPositionforReading = stream.getPosition();
		int type = BoxReader.readBoxType(stream);
		stream.setPosition(markPositionforReading);

		switch (type)
		{
			// 'colr'
			case 1668246642:
			{
				return new ColorSpecBoxReader();
			}

			// 'uuid'
			case 1970628964:
			{
				return new UuidBoxReader();
			}


			// Type 0 and every type not listed fall back to the raw reader.
			case 0:
			default:
			{
				return new RawBoxReader();
			}
		}
	}
}
