package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.layers.PsdResource;

public class VersionedChunk extends PsdResource {
	private byte[] data;
	private final int id;
	private final int kind;

	public VersionedChunk(int signature, int type)  {
		id = signature;
		kind = type;
		recognize(type);
	}
	
	@Override public final void write(PixelStreamWrapper stream, int bigSizeBlock)  {
		if (isRecognized()) {
			writeFields(stream, bigSizeBlock == 2 ? 943863348 : 943868237);
		} else {
			writeHeader(stream);
		}
		stream.writeBytes(data);
	}

	//region Getters/Setters

	/** Get the signature of this block. */
	@Override public final int getSignature() { return id; }

	public final void setData(byte[] value) { data = value; }

	/** Length of the data, or 0 when there is none. */
	@Override public final int getDataLength() { return data != null ? data.length : 0; }

	/** Get the key of this block. */
	@Override public final int getId() { return kind; }
	//endregion
}
