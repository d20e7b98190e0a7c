package app.forms.graphics.metafile.core.render;

import app.forms.engine.render.core.composite.CompositeState;

/**
 * Raster operation mask-pen (R2_MASKPEN, DPa): pen and destination; one of AbstractElement's
 * composites.
 */
final class DateFieldProvider implements CompositeState.CompositeSource
{
	@Override
	public int combine(int pen, int destination)
	{
		return pen & destination;
	}
}
