package app.forms.graphics.metafile.core.render;

import app.forms.engine.render.core.composite.CompositeState;

/**
 * Raster operation not-copy-pen (R2_NOTCOPYPEN, Pn): the inverted pen; one of AbstractElement's
 * composites.
 */
final class EncodingSourceBase implements CompositeState.CompositeSource
{
	@Override
	public int combine(int pen, int destination)
	{
		// The destination is ignored; every bit of the pen is flipped.
		return ~pen;
	}
}
