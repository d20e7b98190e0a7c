/*
 * Record with code 0x0010 that carries one 4-byte int. readPayload decodes the int with
 * ByteCodec.readInt and readChunk writes it back with putInt, and both advance by the width that
 * getPayloadSize reports.
 */
package app.forms.imaging.metafile.emf.records;

import app.forms.lib.imaging.internal.core.records.Box;
import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.media.imaging.core.errors.ImagingException;
import java.io.IOException;

public final class OpacityArgs extends Box {
	private int opacity;

	@Override
	public final int getRemaining() {
		return 0x0010;
	}

	@Override
	public final int readChunk(byte[] destination, int index) {
		ByteCodec.putInt(destination, index, opacity);
		// Returns the position just after the int; for example, index 12 yields 16.
		return index + 4;
	}

	@Override
	public final void readPayload(byte[] source, int index, int payoadSize)
			throws ImagingException, IOException {
		opacity = ByteCodec.readInt(source, index);
	}

	@Override
	public final int getPayloadSize() {
		return 4;
	}
}
