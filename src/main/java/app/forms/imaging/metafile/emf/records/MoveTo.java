/*
 * Point record with code 0x001b, built on PointBox rather than PointFieldBox. During playback it
 * calls moveTo on the layer manager with the point's x and y.
 */
package app.forms.imaging.metafile.emf.records;

import app.forms.lib.imaging.internal.core.records.PointBox;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.media.imaging.core.errors.ImagingException;

public final class MoveTo extends PointBox {
	@Override
	public final int getRemaining() {
		return 0x001b;
	}

	@Override
	protected final void prepareBody(LayerManager layers, Metafile metafile, int imageIndex)
			throws ImagingException {
		layers.moveTo(point.x, point.y);
	}
}
