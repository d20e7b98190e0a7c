package app.forms.internal.system.io.compression.streams;

import app.forms.core.internal.platform.system.io.AbstractStream;

import java.io.InputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

/**
 * Reads the raw deflate data (RFC 1951, no zlib header) of another stream as its decompressed
 * bytes.
 */
public class DeflateStream extends DecompressingStream
{
	public DeflateStream(AbstractStream stream, int mode)
	{
		super(stream, mode);
	}

	@Override
	final InputStream open(InputStream compressed)
	{
		// Inflater(true) takes raw deflate blocks with no zlib header or checksum; zlib-wrapped
		// data fails here.
		return new InflaterInputStream(compressed, new Inflater(true));
	}
}
