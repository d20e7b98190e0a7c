package app.forms.graphics.metafile;

import app.lib.graphics.imaging.core.formats.metafile.WmfImage;
import app.forms.core.exceptions.SyncException;

/**
 * A WMF record (type 526) that passes its point to the canvas.
 */
final class RectClipRecord extends PointRecord4 {
	@Override
	public final void render(final RenderContext g, final WmfImage wmf, final int index)
		throws SyncException {
		// The point's width and height become the viewport extent before the base class renders.
		g.setViewportExt(point.width, point.height);
		super.render(g, wmf, index);
	}
	@Override
	public final short getRecordType() {
		return 526;
	}
}
