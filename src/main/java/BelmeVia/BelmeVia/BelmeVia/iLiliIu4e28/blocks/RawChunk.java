package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.layers.PsdResource;

/** Defines an opaque 8BIM block. */
public class RawChunk extends PsdResource {
	private byte[] data;
	@Override public final void write(PixelStreamWrapper stream, int bigSizeBlock) {
		writeHeader(stream);
		stream.writeBytes(data);
	}

	//region Getters/Setters
	/** Get the signature of this block. */
	@Override public final int getSignature() { return 943868237; }

	public final void setData(byte[] value) { data = value; }

	/** Length of the data, or 0 when there is none. */
	@Override public final int getDataLength() { return data != null ? data.length : 0; }

	/** Get the key of this block. */
	@Override public final int getId() { return 1417180210; }
	//endregion
}
