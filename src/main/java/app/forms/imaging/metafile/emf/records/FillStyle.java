/*
 * Point record with code 0x000c. During playback it passes the whole inherited point object to
 * setSelectionLocation, rather than splitting it into separate x and y arguments.
 */
package app.forms.imaging.metafile.emf.records;

import app.forms.lib.imaging.internal.core.records.PointFieldBox;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.media.imaging.core.errors.ImagingException;

public final class FillStyle extends PointFieldBox {
	@Override
	public final int getRemaining() {
		return 0x000c;
	}

	@Override
	protected final void prepareBody(LayerManager layers, Metafile metafile, int imageIndex)
			throws ImagingException {
		layers.setSelectionLocation(point);
	}

}
