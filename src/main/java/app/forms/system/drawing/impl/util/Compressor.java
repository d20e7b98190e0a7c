/*
 * Compresses a slice of a paged byte stream into an output stream with an encoder chosen by a
 * method code, and reports how many bytes the encoder wrote.
 */
package app.forms.system.drawing.impl.util;

import app.forms.runtime.platform.io.AbstractStream;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.forms.core.drawing.internal.compression.DeflateStream;
import app.forms.imaging.engine.core.stream.ZlibStream;
import app.forms.engine.pdf.core.writer.PagedByteStream;

/** Performs actions necessary to compress data, such as creating compressors. */
public final class Compressor
{
	public static int compress(PagedByteStream input, int offset, int length, AbstractStream output, int method)
	{
		// The result is measured as the change in output position, so the output must report its
		// position, and bytes already in it are not counted.
		int start = (int) output.getPosition();
		AbstractStream compressor = createEncoder(method, output, 0);
		try
		{
			((DeflateStream) compressor).writeFrom(input, offset, length);
		}
		finally
		{
			// The encoder is disposed even if writing throws.
			compressor.dispose();
		}
		return ((int) output.getPosition()) - start;
	}

	/**
	 * Method 0 yields a ZlibStream and 1 a DeflateStream, and any other code throws
	 * InvalidStateException; predictor goes to either unchanged, and compress always passes 0.
	 */
	private static AbstractStream createEncoder(int method, AbstractStream dest, int predictor)
	{
		switch (method)
		{
			case 0:
				return new ZlibStream(dest, predictor, true);
			case 1:
				return new DeflateStream(dest, predictor, true);

			default:
				throw new InvalidStateException("Unknown compression method specified.");
		}

	}
}
