/*
 * Format matcher that test-reads the stream as TIFF and creates an Action resolver to load matched
 * streams; currentTime returns a fixed 32.
 */
package app.forms.imaging.formats.core.loaders;

import app.forms.imaging.drawing.FormatMatcher;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.Resolver;
import app.forms.imaging.core.PixelStreamWrapper;
import app.core.lib.engine.exceptions.PdfFormatException;

public class ProbeAlgorithm
		implements FormatMatcher
{
	@Override
	public boolean matches(PixelStreamWrapper stream, PaintState state)
	{
		try
		{
			// The position is saved and restored so a successful probe leaves the stream where it
			// found it. If readTiffFromStream throws PdfFormatException, the restore is skipped
			// and the match reports false.
			long position = stream.getWrappedStream().getPosition();
			boolean found = TiffReader.readTiffFromStream(stream, false) != null;
			stream.getWrappedStream().setPosition(position);
			return found;
		} catch (PdfFormatException ignored) {}
		return false;
	}

	@Override
	public Resolver getLoader()
	{
		return new Action();
	}

	@Override
	public long currentTime()
	{
		return 32L;
	}
}
