package app.forms.graphics.metafile.core.render;

import app.forms.engine.render.core.composite.CompositeState;

/**
 * Raster operation merge-pen (R2_MERGEPEN, DPo): pen or destination; one of AbstractElement's
 * composites.
 */
final class DocumentCatalog implements CompositeState.CompositeSource
{
	@Override
	public int combine(int pen, int destination)
	{
		// Bitwise on the whole int: a bit set in either input stays set.
		return pen | destination;
	}
}
