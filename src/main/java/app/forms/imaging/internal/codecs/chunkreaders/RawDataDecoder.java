/*
 * Copies the whole body into a BytesPacket payload of exactly blockLength bytes; a zero length
 * gives an empty array.
 */
package app.forms.imaging.internal.codecs.chunkreaders;

import app.forms.graphics.codec.png.FormatProvider.BasePacket;
import app.forms.graphics.codec.png.FormatProvider.BytesPacket;
import app.forms.core.imaging.formats.codecs.png.StreamDataIO;

final class RawDataDecoder extends BlockDecoder {
	@Override
	public final int typeId() {
        return 0x74524E53;
    }

	@Override
	protected final BasePacket readBody(StreamDataIO reader) {
        BytesPacket data = new BytesPacket();

        data.setPayload(new byte[blockLength]);
        reader.read(data.getPayload(), 0, data.getPayload().length);

        return data;
    }
}
