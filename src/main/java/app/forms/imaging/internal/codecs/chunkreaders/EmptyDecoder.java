/*
 * A decoder for its type id that reads nothing and returns an empty StringPacket; readChunk then
 * seeks past the whole body.
 */
package app.forms.imaging.internal.codecs.chunkreaders;

import app.forms.graphics.codec.png.FormatProvider.BasePacket;
import app.forms.graphics.codec.png.FormatProvider.StringPacket;
import app.forms.core.imaging.formats.codecs.png.StreamDataIO;

final class EmptyDecoder extends BlockDecoder {
	@Override
	public final int typeId() {
        return 0x7A545874;
    }

	@Override
	protected final BasePacket readBody(StreamDataIO reader) {
        return new StringPacket();
    }
}
