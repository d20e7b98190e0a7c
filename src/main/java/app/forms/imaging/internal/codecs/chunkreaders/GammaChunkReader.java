package app.forms.imaging.internal.codecs.chunkreaders;

import app.forms.graphics.codec.png.FormatProvider.BasePacket;
import app.forms.graphics.codec.png.FormatProvider.IntPacket;
import app.forms.core.imaging.formats.codecs.png.StreamDataIO;

/**
 * PNG Gamma Chunk.
 */
final class GammaChunkReader extends BlockDecoder {

    @Override
    public final int typeId() {
        return 1732332865;
    }

    /**
     * Reads the contents of the chunk using the specified reader.
     */
    @Override
    protected final BasePacket readBody(StreamDataIO reader) {
        // The whole body is taken as one int and stored as read, without scaling.
        IntPacket chunk = new IntPacket();
        chunk.setValue(reader.readInt());
        return chunk;
    }
}
