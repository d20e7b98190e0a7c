/*
 * Records where a pixel data body lies instead of reading it. It stores the wrapped stream, its
 * current position (just after the type id that readChunk read), and the body length, and
 * readChunk then seeks past the body.
 */
package app.forms.imaging.internal.codecs.chunkreaders;

import app.forms.graphics.codec.png.FormatProvider.BasePacket;
import app.forms.graphics.codec.png.FormatProvider.LongBlobPacket;
import app.forms.core.imaging.formats.codecs.png.StreamDataIO;

final class PixelDataDecoder extends BlockDecoder {
	@Override
	public final int typeId() {
        return 0x49444154;
    }

	@Override
	protected final BasePacket readBody(StreamDataIO reader) {
        LongBlobPacket data = new LongBlobPacket();

        data.setTimestamp(reader.getWrappedStream().getPosition());
        data.setRecord(reader.getWrappedStream());
        data.setCount(blockLength);

        return data;
    }
}
