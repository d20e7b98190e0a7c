/*
 * Int-valued record with code 0x0016. When prepared, it forwards the inherited int unchanged to
 * setTextDirection on the layer manager and does not consult the metafile or image index.
 */
package app.forms.imaging.metafile.emf.records;

import app.forms.lib.imaging.internal.core.records.IntValueBox;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.media.imaging.core.errors.ImagingException;

public final class SetStrokeColor extends IntValueBox {
	@Override
	public final int getRemaining() {
		return 0x0016;
	}

	@Override
	protected final void prepareBody(LayerManager layers, Metafile metafile, int imageIndex)
			throws ImagingException {
		layers.setTextDirection(value);
	}

}
