/*
 * A record carrying one 4-byte int that, when played, becomes the layer manager's stroke width.
 * Serialising and parsing both go through ByteCodec at the given position.
 */
package app.forms.imaging.metafile.emf.records;

import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.media.imaging.core.errors.ImagingException;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.lib.imaging.internal.core.records.Box;
import app.forms.drawing.metafile.engine.player.LayerManager;

import java.io.IOException;

public final class IntFieldCodecA extends Box {
	private int value;
	@Override
	public final int readChunk(byte[] b, int pos) {
		ByteCodec.putInt(b, pos, value);
		return pos + 4;
	}
	@Override
	public final void readPayload(byte[] b, int pos, int data) throws ImagingException,
			IOException {
		// The data argument is ignored, and exactly four bytes from pos are read.
		value = ByteCodec.readInt(b, pos);
	}
	@Override
	protected final void prepareBody(LayerManager ctx, Metafile vd, int flags)
			throws ImagingException {
		ctx.setStrokeWidth(value);
	}
	@Override
	public final int getPayloadSize() {
		return 4;
	}
	@Override
	public final int getRemaining() {
		return 58;
	}
}
