/*
 * Format matcher that parses the stream with SvgImage.parseDocument while matching and hands the
 * parsed node to the loader it creates. matches must therefore run before getLoader on the same
 * instance.
 */
package app.forms.imaging.formats.core.loaders;

import app.forms.imaging.drawing.FormatMatcher;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.Resolver;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.svg.SvgImage;
import lib.graphics.core.runtime.drawing.base.svg.NodeInfo;
import app.forms.runtime.platform.io.AbstractStream;

public class CachedStateAlgorithm
		implements FormatMatcher
{
	private AbstractStream sink;
	private NodeInfo session;

	@Override
	public boolean matches(PixelStreamWrapper stream, PaintState metadata)
	{
		this.session = SvgImage.parseDocument(stream);

		// A match needs a parsed node with a level above zero; whatever was parsed, even null,
		// stays cached.
		return (this.session != null) && (this.session.getLevel() > 0);
	}

	@Override
	public Resolver getLoader()
	{
		NodeInfo parsed = this.session;

		// Clearing the cache means a second getLoader call, or one without a prior match, returns
		// an adapter built without a parsed node.
		this.session = null;
		this.sink = null;
		if (parsed != null) {
			return new TiffReaderAdapter(parsed);
		}
		return new TiffReaderAdapter();
	}

	@Override
	public long currentTime()
	{
		return 16384L;
	}
}
