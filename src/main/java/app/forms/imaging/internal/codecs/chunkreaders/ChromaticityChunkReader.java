/*
 * Reads a chromaticity chunk body as eight consecutive ints, pairs them into four points, and
 * hands each point to a new bounds packet.
 */
package app.forms.imaging.internal.codecs.chunkreaders;

import app.forms.graphics.codec.png.FormatProvider.BasePacket;
import app.forms.graphics.codec.png.FormatProvider.BoundsPacket;
import app.forms.core.imaging.formats.codecs.png.StreamDataIO;
import app.forms.imaging.drawing.Point2;

/**
 * PNG Chromaticity Chunk.
 */
final class ChromaticityChunkReader extends BlockDecoder {

    @Override
    public final int typeId() {
        return 1665684045;
    }

    @Override
    protected final BasePacket readBody(StreamDataIO reader) {
        BoundsPacket chunk = new BoundsPacket();

        // Order matters here. Java evaluates constructor arguments left to right, so each pair is
        // consumed first then second, and the points go out in the order bottom-right,
        // bottom-left, top-right, top-left.
        chunk.copyBottomRightTo(new Point2(reader.readInt(), reader.readInt()));
        chunk.copyBottomLeftTo(new Point2(reader.readInt(), reader.readInt()));
        chunk.copyTopRightTo(new Point2(reader.readInt(), reader.readInt()));
        chunk.copyTopLeftTo(new Point2(reader.readInt(), reader.readInt()));
        return chunk;
    }
}
