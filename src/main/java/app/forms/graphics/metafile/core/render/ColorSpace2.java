package app.forms.graphics.metafile.core.render;

import app.forms.engine.render.core.composite.CompositeState;

/**
 * Raster operation mask-pen-not (R2_MASKPENNOT, PDna): the pen and the inverted destination; one
 * of AbstractElement's composites.
 */
final class ColorSpace2 implements CompositeState.CompositeSource
{
	@Override
	public int combine(int pen, int destination)
	{
		// Keeps pen bits only where the matching destination bit is clear.
		return pen & ~destination;
	}
}
