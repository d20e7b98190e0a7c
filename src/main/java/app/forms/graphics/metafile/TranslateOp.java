/*
 * Record of type 529 whose render moves the viewport origin by its point, adding x and y to the
 * current origin, then calls the base render.
 */
package app.forms.graphics.metafile;

import app.lib.graphics.imaging.core.formats.metafile.WmfImage;
import app.forms.core.exceptions.SyncException;

final class TranslateOp extends EmfPointRecordBase
{

	@Override
	public final void render(
		final RenderContext canvas,
		final WmfImage wmfImage, final int flags
	) throws SyncException
	{
		final int x = this.point.x;
		final int y = this.point.y;
		// Example: an origin of (10, 20) and a point of (5, -3) give (15, 17).
		canvas.setViewportOrg(
			canvas.state.viewportOrg.x + x,
			canvas.state.viewportOrg.y + y);
		super.render(canvas, wmfImage, flags);
	}

	@Override
	public final short getRecordType()
	{
		return 529;
	}

}
