/*
 * Record with code 0x0068 and a fixed 40-byte payload. It parses a small header into a
 * ConfigValues object, and on playback it sets the metafile's pixel format from the header's limit
 * byte. readPayload fills the header and prepareBody reads it, so parsing must come first.
 */
package app.forms.imaging.metafile.emf.records;

import app.forms.lib.imaging.internal.core.records.Box;
import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.binary.layout.io.records.ConfigValues;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.media.imaging.core.errors.ImagingException;
import java.io.IOException;

public class ImageCommand extends Box {
	private ConfigValues header = new ConfigValues();

	@Override
	public int readChunk(byte[] destination, int index) {
		return index + getPayloadSize();
	}

	@Override
	public void readPayload(byte[] source, int index, int payoadSize)
			throws ImagingException, IOException {
		// The fields sit at these offsets from the payload start: code at 0, count at 2, size at 4
		// and limit at 8. For example, a payload starting at byte 100 puts limit at byte 108.
		header.code = ByteCodec.readShort(source, index);
		index += 2;
		header.count = ByteCodec.readShort(source, index);
		index += 2;
		header.size = ByteCodec.readInt(source, index);
		index += 4;
		header.limit = ByteCodec.readUnsignedByte(source, index);
	}

	@Override
	public void prepareBody(LayerManager layers, Metafile metafile, int imageIndex) throws ImagingException {
		// A limit that matches neither constant leaves the pixel format unchanged.
		if (header.limit == ConfigValues.enabled) {
			metafile.setPixelFormat(198659);
		} else if (header.limit == ConfigValues.version) {
			metafile.setPixelFormat(2498570);
		}
	}

	@Override
	public int getPayloadSize() {
		return 40;
	}

	@Override
	public int getRemaining() {
		return 0x0068;
	}
}
