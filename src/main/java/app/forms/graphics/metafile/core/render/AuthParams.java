package app.forms.graphics.metafile.core.render;

import app.forms.engine.render.core.composite.CompositeState;

/**
 * Raster operation not-mask-pen (R2_NOTMASKPEN, DPan): the inverse of pen and destination; one of
 * AbstractElement's composites.
 */
final class AuthParams implements CompositeState.CompositeSource
{
	@Override
	public int combine(int pen, int destination)
	{
		// A result bit is clear only where both the pen bit and the destination bit are set.
		return ~(pen & destination);
	}
}
