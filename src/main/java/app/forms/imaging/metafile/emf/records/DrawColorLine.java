/*
 * Colour record with code 0x0019. During playback it passes the colour decoded by ColorArgs to the
 * layer manager as the background, so readPayload must run before prepareBody.
 */
package app.forms.imaging.metafile.emf.records;

import app.forms.drawing.metafile.engine.player.LayerManager;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.media.imaging.core.errors.ImagingException;

public final class DrawColorLine extends ColorArgs {
	@Override
	public final int getRemaining() {
		return 0x0019;
	}

	@Override
	protected final void prepareBody(LayerManager layers, Metafile metafile, int imageIndex)
			throws ImagingException {
		layers.setBackground(color);
	}

}
