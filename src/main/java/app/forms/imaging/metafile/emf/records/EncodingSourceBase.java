/*
 * Int-valued record with code 0x0012. When prepared, it forwards the inherited value unchanged to
 * the layer manager's setFontHinting and does not use the metafile or image index arguments.
 */
package app.forms.imaging.metafile.emf.records;

import app.forms.lib.imaging.internal.core.records.IntValueBox;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.media.imaging.core.errors.ImagingException;

public final class EncodingSourceBase extends IntValueBox {
	@Override
	public final int getRemaining() {
		return 0x0012;
	}

	@Override
	protected final void prepareBody(LayerManager layers, Metafile metafile, int imageIndex)
			throws ImagingException {
		layers.setFontHinting(value);
	}

}
