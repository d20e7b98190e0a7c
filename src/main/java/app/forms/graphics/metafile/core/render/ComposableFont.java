package app.forms.graphics.metafile.core.render;

import app.forms.engine.render.core.composite.CompositeState;

/**
 * Raster operation mask-not-pen (R2_MASKNOTPEN, DPna): the inverted pen and the destination; one
 * of AbstractElement's composites.
 */
final class ComposableFont implements CompositeState.CompositeSource
{
	@Override
	public int combine(int pen, int destination)
	{
		return ~pen & destination;
	}
}
