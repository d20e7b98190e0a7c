/*
 * Record with no payload and the fixed code 0x0021. When its body is prepared, it calls pushState
 * on the layer manager and uses neither the metafile nor the image index.
 */
package app.forms.imaging.metafile.emf.records;

import app.forms.lib.imaging.internal.core.records.EmptyBox;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.media.imaging.core.errors.ImagingException;

public final class AuthParams extends EmptyBox {
	@Override
	public final int getRemaining() {
		return 0x0021;
	}

	@Override
	protected final void prepareBody(LayerManager layers, Metafile metafile, int imageIndex)
			throws ImagingException {
		layers.pushState();
	}

}
