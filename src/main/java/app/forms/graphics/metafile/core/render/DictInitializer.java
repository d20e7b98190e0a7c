package app.forms.graphics.metafile.core.render;

import app.forms.engine.render.core.composite.CompositeState;

/**
 * Raster operation no-op (R2_NOP, D): the destination unchanged; one of AbstractElement's
 * composites.
 */
final class DictInitializer implements CompositeState.CompositeSource
{
	@Override
	public int combine(int pen, int destination)
	{
		return destination;
	}
}
