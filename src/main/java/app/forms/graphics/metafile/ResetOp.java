package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;

final class ResetOp extends PolyPolygonIntRecord
{

	public ResetOp() {}

	@Override
	public final void apply(
		final Canvas2 canvas,
		final EmfMetafile metafile, final int flags
	) throws SyncException
	{
		// The polygon data is used as the poly fill mode setting.
		canvas.setPolyFillMode(this.polygons);
		super.apply(canvas, metafile, flags);
	}

	@Override
	public final int typeId()
	{
		return 7;
	}

}
