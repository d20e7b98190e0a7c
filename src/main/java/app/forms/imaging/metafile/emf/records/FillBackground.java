package app.forms.imaging.metafile.emf.records;

import app.forms.drawing.metafile.engine.player.LayerManager;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.engine.core.pdf.io.FileIO;
import app.forms.media.imaging.core.errors.ImagingException;

/**
 * Record with opcode 0x0009 (the window extent) that sets the clip size to the size held in the
 * inherited valueCodec field.
 */
public final class FillBackground extends LongFieldCodec {
	@Override
	public final int getRemaining() {
		return 0x0009;
	}

	@Override
	protected final void prepareBody(LayerManager layers, Metafile metafile, int imageIndex)
			throws ImagingException {
		layers.setClipSize(valueCodec);
	}

	/**
	 * Returns the same valueCodec instance that execute passes to the layer manager.
	 */
	public final FileIO getColor() {
		return valueCodec;
	}
}
