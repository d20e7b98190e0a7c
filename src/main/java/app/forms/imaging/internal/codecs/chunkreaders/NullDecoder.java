/*
 * A decoder that reads nothing and returns null, so readChunk skips the body and yields null just
 * as it does for an invalid block.
 */
package app.forms.imaging.internal.codecs.chunkreaders;

import app.forms.graphics.codec.png.FormatProvider.BasePacket;
import app.forms.core.imaging.formats.codecs.png.StreamDataIO;

final class NullDecoder extends BlockDecoder {
	@Override
	public final int typeId() {
        return 0x73424954;
    }

	@Override
	protected final BasePacket readBody(StreamDataIO reader) {
        return null;
    }
}
