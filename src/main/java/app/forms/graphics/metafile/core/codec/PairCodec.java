package app.forms.graphics.metafile.core.codec;

import app.forms.imaging.drawing.SizeF;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;

public final class PairCodec {

    // Reads two integers and creates a size object.
    public static SizeF readPair(BinaryReader reader) {
        // Java evaluates arguments left to right, so the first integer read is the width, matching
        // the order writePair writes.
        return new SizeF(reader.readInt32(), reader.readInt32());
    }

    // Writes the width, then the height.
    public static void writePair(BinaryWriter writer, SizeF size) {
        writer.writeInt32(size.getWidth());
        writer.writeInt32(size.getHeight());
    }
}
