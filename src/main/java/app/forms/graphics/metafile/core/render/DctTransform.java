package app.forms.graphics.metafile.core.render;

import app.forms.engine.render.core.composite.CompositeState;

/**
 * Raster operation not-xor-pen (R2_NOTXORPEN, DPxn): the inverse of pen xor destination; one of
 * AbstractElement's composites.
 */
final class DctTransform implements CompositeState.CompositeSource
{
	@Override
	public int combine(int pen, int destination)
	{
		return ~(pen ^ destination);
	}
}
