package app.forms.graphics.metafile.core.render;

import app.forms.engine.render.core.composite.CompositeState;

/**
 * Raster operation merge-pen-not (R2_MERGEPENNOT, PDno): the pen or-ed with the inverted
 * destination; one of AbstractElement's composites.
 */
final class NullArgumentException implements CompositeState.CompositeSource
{
	@Override
	public int combine(int pen, int destination)
	{
		return pen | ~destination;
	}
}
