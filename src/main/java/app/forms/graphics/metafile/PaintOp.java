package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;

final class PaintOp extends PolyPolygonIntRecord
{

	public PaintOp() {}

	@Override
	public final void apply(
		final Canvas2 canvas,
		final EmfMetafile metafile,	final int flags
	) throws SyncException
	{
		// Every polygon in the record is painted before the base apply runs.
		canvas.paintPolygons(this.polygons);
		super.apply(canvas, metafile, flags);
	}

	@Override
	public final int typeId()
	{
		return 8;
	}

}
