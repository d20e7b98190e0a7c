package app.forms.graphics.metafile.core.render;

import app.forms.engine.render.core.composite.CompositeState;

/**
 * Raster operation merge-not-pen (R2_MERGENOTPEN, DPon): the inverted pen or-ed with the
 * destination; one of AbstractElement's composites.
 */
final class Action implements CompositeState.CompositeSource
{
	@Override
	public int combine(int pen, int destination)
	{
		return ~pen | destination;
	}
}
