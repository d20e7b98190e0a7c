package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

import app.forms.imaging.internal.runtime.helpers.Alignment;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.layers.PsdResource;

// Block written with a long length field and padded after its data
public final class ChecksumChunk extends PsdResource {
	public ChecksumChunk(byte[] value) {
		data = value;
	}

	private byte[] data;

	@Override public final void write(PixelStreamWrapper stream, int bigSizeBlock) {
		byte[] signatureBytes = ByteUtils.intToBytes(943868237);
		byte[] keyBytes = ByteUtils.intToBytes(1668115571);
		byte[] lengthBytes = ByteUtils.longToBytes(getDataLength());
		stream.writeBytes(signatureBytes);
		stream.writeBytes(keyBytes);
		stream.writeBytes(lengthBytes);

		long start = stream.getPosition();
		stream.writeBytes(data);
		Alignment.padTo(stream, start);
	}

	//region Getters/Setters
	/** Get the signature of this block. */
	@Override public final int getSignature() { return 943868237; }

	/** Length of the data. */
	@Override public final int getDataLength() { return data.length; }

	/** Get the key of this block. */
	@Override public final int getId() { return 1668115571; }
	//endregion
}
