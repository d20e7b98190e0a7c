package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;

final class IdOp extends PolygonRecord2
{

	public IdOp() {}

	@Override
	public final void apply(
		final Canvas2 canvas,
		final EmfMetafile metafile, final int flags
	) throws SyncException
	{
		// The polygon id is set on the canvas before the base apply runs.
		canvas.setPolygonId(this.id);
		super.apply(canvas, metafile, flags);
	}

	@Override
	public final int typeId()
	{
		return 3;
	}

}
