/*
 * Reads and writes a BoxBounds as an int, a colour through ColorIo, then another int.
 */
package app.forms.engine.core.io.binary.codec;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.graphics.metafile.core.codec.ColorIo;
import app.forms.imaging.records.BoxBounds;

public final class PairCodec {

    public static BoxBounds readPair(BinaryReader reader) {
        final BoxBounds pair = new BoxBounds();
        // The stream order is right, bottom (a colour), top, and readPair and writePair must keep
        // it identical.
        pair.setRight(reader.readInt32());
        pair.setBottom(ColorIo.readColor(reader));
        pair.setTop(reader.readInt32());
        return pair;
    }

    public static void writePair(BinaryWriter writer, BoxBounds pair) {
        writer.writeInt32(pair.getRight());
        ColorIo.writeColor(writer, pair.getBottom());
        writer.writeInt32(pair.getTop());
    }
}
