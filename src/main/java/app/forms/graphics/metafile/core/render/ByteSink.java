package app.forms.graphics.metafile.core.render;

import app.forms.engine.render.core.composite.CompositeState;

/**
 * Raster operation not (R2_NOT, Dn): the inverted destination; one of AbstractElement's
 * composites.
 */
final class ByteSink implements CompositeState.CompositeSource
{
	@Override
	public int combine(int pen, int destination)
	{
		// The pen is ignored; only the destination's bits are flipped.
		return ~destination;
	}
}
