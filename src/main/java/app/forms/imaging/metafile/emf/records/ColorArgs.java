/*
 * Shared base for records whose payload is a single colour. readPayload decodes the colour with
 * ByteCodec.readRgb, and readChunk writes it back with writeRgb. Both use the 4-byte width that
 * getPayloadSize reports.
 */
package app.forms.imaging.metafile.emf.records;

import app.forms.lib.imaging.internal.core.records.Box;
import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.media.imaging.core.errors.ImagingException;
import java.awt.Color;
import java.io.IOException;

abstract class ColorArgs extends Box {
	/**
	 * Package-visible so that subclasses such as DrawColorLine can read it during playback.
	 */
	Color color;

	@Override
	public int readChunk(byte[] destination, int index) {
		ByteCodec.writeRgb(destination, index, color);
		return index + 4;
	}

	@Override
	public void readPayload(byte[] source, int index, int payoadSize)
			throws ImagingException, IOException {
		color = ByteCodec.readRgb(source, index);
	}

	@Override
	public int getPayloadSize() {
		return 4;
	}
}
