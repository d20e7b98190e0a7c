package app.forms.imaging.metafile.emf.records;

import app.forms.drawing.metafile.engine.player.LayerManager;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.media.imaging.core.errors.ImagingException;

/**
 * Record with opcode 0x000b (the viewport extent) that sets the bounds size to the inherited
 * valueCodec field.
 */
public final class Save extends LongFieldCodec {
	@Override
	public final int getRemaining() {
		return 0x000b;
	}

	@Override
	protected final void prepareBody(LayerManager layers, Metafile metafile, int imageIndex)
			throws ImagingException {
		layers.setBoundsSize(valueCodec);
	}
}
