/*
 * Format matcher that tests the wrapped stream with DocumentLoader.isValidFile and returns a new
 * DirectLoaderFactory as its loader. All three methods are final, so subclasses cannot change the
 * check, the loader or the fixed currentTime value.
 */
package app.forms.imaging.formats.core.loaders;

import app.forms.imaging.drawing.FormatMatcher;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.Resolver;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.compat.runtime.system.io.DocumentLoader;

public class IdentityAlgorithm
		implements FormatMatcher
{
	@Override
	public final boolean matches(PixelStreamWrapper stream, PaintState metadata)
	{
		return DocumentLoader.isValidFile(stream.getWrappedStream());
	}

	@Override
	public final Resolver getLoader()
	{
		return new DirectLoaderFactory();
	}

	@Override
	public final long currentTime()
	{
		return 524288L;
	}
}
