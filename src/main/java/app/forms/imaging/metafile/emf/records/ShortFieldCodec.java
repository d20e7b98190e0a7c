/*
 * A record that, when played, applies the colour field inherited from ColorArgs, with getRemaining
 * returning a fixed 24.
 */
package app.forms.imaging.metafile.emf.records;

import app.forms.media.imaging.core.errors.ImagingException;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.drawing.metafile.engine.player.LayerManager;

public final class ShortFieldCodec extends ColorArgs {
	@Override
	protected final void prepareBody(LayerManager ctx, Metafile vd, int flags)
			throws ImagingException {
		// The text colour read by ColorArgs becomes the foreground.
		ctx.setForeground(color);
	}
	@Override
	public final int getRemaining() {
		return 24;
	}
}
