/*
 * Record of type 1051 whose render fills and then strokes its rectangle on the canvas, then calls
 * the base render.
 */
package app.forms.graphics.metafile;

import app.lib.graphics.imaging.core.formats.metafile.WmfImage;
import app.forms.core.exceptions.SyncException;

import java.awt.Rectangle;

final class RectTransformOp extends AbstractRectRecord
{

	public RectTransformOp() {}

	@Override
	public final void render(
		final RenderContext canvas,
		final WmfImage wmfImage, final int flags
	) throws SyncException
	{
		// The canvas gets a copy rather than the record's stored rectangle.
		final Rectangle r = (Rectangle) this.bounds.clone();
		canvas.fillShape(r);
		canvas.strokeShape(r);
		super.render(canvas, wmfImage, flags);
	}

	@Override
	public final short getRecordType()
	{
		return 1051;
	}

}
