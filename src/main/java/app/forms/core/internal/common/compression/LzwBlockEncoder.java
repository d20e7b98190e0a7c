package app.forms.core.internal.common.compression;

import app.forms.imaging.drawing.FlushableByteWriter;
import app.forms.imaging.drawing.Segmented;

///<summary>
///LZW encoder that passes fixed settings to its base writer.
///</summary>
public class LzwBlockEncoder extends BitPackWriter
{
	public LzwBlockEncoder(FlushableByteWriter bufferProcessor,
	                       int minCodeSize,
	                       int columns, Segmented matrixDecoder, int rows)
	{
		// The base writer always receives 1 and 3 here, whatever the caller passes.
		super(bufferProcessor, minCodeSize, 1,
		      3,
		       columns, matrixDecoder, rows);

	}
}
