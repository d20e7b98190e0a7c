package app.forms.graphics.metafile.core.render;

import app.forms.engine.render.core.composite.CompositeState;

/**
 * Raster operation not-merge-pen (R2_NOTMERGEPEN, DPon): the inverse of pen or destination; one of
 * AbstractElement's composites.
 */
final class BlockCopier implements CompositeState.CompositeSource
{
	@Override
	public int combine(int pen, int destination)
	{
		// A result bit is set only where both the pen bit and the destination bit are clear.
		return ~(pen | destination);
	}
}
