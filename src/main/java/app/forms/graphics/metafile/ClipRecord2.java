package app.forms.graphics.metafile;

import app.lib.graphics.imaging.core.formats.metafile.WmfImage;
import app.forms.core.exceptions.SyncException;

/**
 * A WMF record (type 521) that passes its color to the canvas.
 */
final class ClipRecord2 extends AbstractColorRecord {
	public ClipRecord2() {
	}
	@Override
	public final void render(final RenderContext g, final WmfImage wmf, final int index)
		throws SyncException {
		// The inherited color is applied as the text color before the base class renders.
		g.setTextColor(color);
		super.render(g, wmf, index);
	}
	@Override
	public final short getRecordType() {
		return 521;
	}
}
