/*
 * Deflates a page at the fastest compression level and inflates it back; each call makes its own
 * Deflater or Inflater and ends it in finally, so calls share no state.
 */
package app.forms.engine.pdf.core.compression;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Packs a page of a paged in-memory stream while it is swapped out (transformIn) and restores
 * it when it is used again (transformOut); the bytes come back unchanged.
 */
public final class DecimalConverter
{
	private DecimalConverter()
	{
	}

	public static byte[] transformIn(byte[] data)
	{
		Deflater deflater = new Deflater(Deflater.BEST_SPEED);
		try
		{
			deflater.setInput(data);
			deflater.finish();
			// The starting capacity is only a size hint, a quarter of the input but at least 64
			// bytes.
			ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(64, data.length / 4));
			byte[] chunk = new byte[8192];
			while (!deflater.finished())
			{
				out.write(chunk, 0, deflater.deflate(chunk));
			}
			return out.toByteArray();
		}
		finally
		{
			deflater.end();
		}
	}

	public static byte[] transformOut(byte[] data)
	{
		Inflater inflater = new Inflater();
		try
		{
			inflater.setInput(data);
			ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(64, data.length * 4));
			byte[] chunk = new byte[8192];
			while (!inflater.finished())
			{
				int n = inflater.inflate(chunk);
				// Zero output while more input is needed means the data stops before its end
				// marker; without this check the loop would never finish.
				if (n == 0 && (inflater.needsInput() || inflater.needsDictionary()))
				{
					throw new IllegalStateException("Truncated page data.");
				}
				out.write(chunk, 0, n);
			}
			return out.toByteArray();
		}
		catch (DataFormatException e)
		{
			throw new IllegalStateException("Damaged page data.", e);
		}
		finally
		{
			inflater.end();
		}
	}
}
