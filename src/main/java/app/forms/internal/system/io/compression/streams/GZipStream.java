package app.forms.internal.system.io.compression.streams;

import app.forms.core.internal.platform.system.io.AbstractStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * Reads the gzip-compressed data of another stream (RFC 1952) as its decompressed bytes.
 */
public class GZipStream extends DecompressingStream
{
	public GZipStream(AbstractStream stream, int mode)
	{
		super(stream, mode);
	}

	@Override
	final InputStream open(InputStream compressed) throws IOException
	{
		// The constructor reads and checks the gzip header at once, so a bad header throws on the
		// first read.
		return new GZIPInputStream(compressed);
	}
}
