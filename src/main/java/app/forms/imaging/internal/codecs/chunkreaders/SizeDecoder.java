/*
 * Reads two ints and one byte, nine bytes in all, into a SessionInfoPacket without checking
 * blockLength; readChunk then seeks to the end of the body.
 */
package app.forms.imaging.internal.codecs.chunkreaders;

import app.forms.graphics.codec.png.FormatProvider.BasePacket;
import app.forms.graphics.codec.png.FormatProvider.SessionInfoPacket;
import app.forms.core.imaging.formats.codecs.png.StreamDataIO;

final class SizeDecoder extends BlockDecoder {
	@Override
	public final int typeId() {
        return 0x70485973;
    }

	@Override
	protected final BasePacket readBody(StreamDataIO reader) {
        SessionInfoPacket data = new SessionInfoPacket();

        data.setSessionId(reader.readInt());
        data.setCount(reader.readInt());
        data.setFlags(reader.readByte());

        return data;
    }
}
