/*
 * Validates the end chunk, which must carry no body, and returns an empty marker packet.
 */
package app.forms.imaging.internal.codecs.chunkreaders;

import app.forms.core.exceptions.TypeException;
import app.forms.graphics.codec.png.FormatProvider.BasePacket;
import app.forms.graphics.codec.png.FormatProvider.HeartbeatPacket;
import app.forms.core.imaging.formats.codecs.png.StreamDataIO;

/**
 * PNG End Chunk.
 */
final class EndChunkReader extends BlockDecoder {

    @Override
    public final int typeId() {
        return 1229278788;
    }

    @Override
    protected final BasePacket readBody(StreamDataIO reader) {
        // Any non-zero length, even a single byte, throws instead of being skipped.
        if (blockLength != 0) {
            throw new TypeException("Invalid end of image marker.");
        }

        return new HeartbeatPacket();
    }
}
