/*
 * Format matcher that accepts a stream when BmpImage.canRead does and supplies a new
 * PaletteDecoderFactory to load it; currentTime reports a fixed 2.
 */
package app.forms.imaging.formats.core.loaders;

import app.forms.imaging.drawing.FormatMatcher;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.Resolver;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.lib.core.common.base.bits.BmpImage;

public class FlagAlgorithm
		implements FormatMatcher
{
	@Override
	public boolean matches(PixelStreamWrapper stream, PaintState state)
	{
		return BmpImage.canRead(stream);
	}

	@Override
	public Resolver getLoader()
	{
		return new PaletteDecoderFactory();
	}

	@Override
	public long currentTime()
	{
		return 2L;
	}
}
