package app.forms.graphics.metafile.core.render;

import app.forms.engine.render.core.composite.CompositeState;

/**
 * Raster operation xor-pen (R2_XORPEN, DPx): pen xor destination; one of AbstractElement's
 * composites.
 */
final class BlockCodec implements CompositeState.CompositeSource
{
	@Override
	public int combine(int pen, int destination)
	{
		return pen ^ destination;
	}
}
