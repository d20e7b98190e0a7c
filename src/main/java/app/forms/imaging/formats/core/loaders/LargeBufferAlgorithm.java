/*
 * Format matcher that accepts a stream when DrawDocument.isDrawDocument recognises the wrapped
 * stream, passing the same constant 131072 that currentTime returns, and creates a DefaultFactory
 * as its loader.
 */
package app.forms.imaging.formats.core.loaders;

import app.forms.imaging.drawing.FormatMatcher;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.Resolver;
import app.forms.imaging.core.PixelStreamWrapper;

public class LargeBufferAlgorithm
		implements FormatMatcher
{
	@Override
	public boolean matches(PixelStreamWrapper stream, PaintState state)
	{
		return app.forms.core.formats.reader.BaseReader.DrawDocument.isDrawDocument(stream.getWrappedStream(), 131072L);
	}

	@Override
	public Resolver getLoader()
	{
		return new DefaultFactory();
	}

	@Override
	public long currentTime()
	{
		return 131072L;
	}
}
