/*
 * Detects and parses EPS data from a stream: the binary-header reader is tried first and the
 * preview decoder only if that yields null, with each parser borrowed from the shared pools in
 * EpsObjectPools and handed back, reset, once parsing ends.
 */
package app.forms.library.imaging.internal.common.eps;

import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.runtime.platform.io.AbstractStream;
import app.sdk.core.internal.eps.Action;
import app.forms.imaging.eps.Resource;
import app.forms.imaging.eps.ResourceArchive;

public class EpsParser
{
	private static Resource parseWithStreamParser(AbstractStream stream)
	{
		EpsPreviewDecoder streamParser = EpsObjectPools.acquireStreamParser();
		try
		{
			return Conversions.castNullable(streamParser.parse(stream), Resource.class);
		}
		finally
		{
			// Released in finally, so a parse that throws still returns the parser to the pool.
			EpsObjectPools.releaseStreamParser(streamParser);
		}
	}

	private static ResourceArchive parseWithBinaryReader(AbstractStream stream)
	{
		EpsBinaryReader binaryReader = EpsObjectPools.acquireBinaryReader();
		try
		{
			return Conversions.castNullable(binaryReader.parse(stream), ResourceArchive.class);
		}
		finally
		{
			EpsObjectPools.releaseBinaryReader(binaryReader);
		}
	}

	public Action parse(AbstractStream stream)
	{
		// Rewinds so the binary reader starts from the stream's first byte.
		stream.setPosition(0L);

		Action res = parseWithBinaryReader(stream);
		if (res == null)
			res = parseWithStreamParser(stream);

		if (res == null)
			throw new InvalidStateException("Provided stream doesn't contain any supported EPS subformat data");

		return res;
	}
}
