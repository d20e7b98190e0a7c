/*
 * Reads and writes a Body record in a fixed order: four 32-bit ints and three floats interleaved,
 * then the start and end pair arrays, then a flagged layer set. write emits the fields in exactly
 * the order read consumes them, so the two must change together.
 */
package app.forms.core.io.format.codecs;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.internal.psd.model.Body;

public final class GlyphCodec {
    public static Body read(BinaryReader binaryReader) {
        Body glyphRecord = new Body();
        glyphRecord.setIndex(binaryReader.readInt32());
        glyphRecord.setCount(binaryReader.readInt32());
        glyphRecord.setWeight(binaryReader.readFloat());
        glyphRecord.setCode(binaryReader.readInt32());
        glyphRecord.setSize(binaryReader.readInt32());
        glyphRecord.setOffset(binaryReader.readInt32());
        glyphRecord.setScale(binaryReader.readFloat());
        glyphRecord.setBias(binaryReader.readFloat());
        glyphRecord.copyStartInto(PairArrayCodec.read(binaryReader));
        glyphRecord.copyEndInto(PairArrayCodec.read(binaryReader));
        // The index read first is passed to FlaggedFieldCodec, so it must already be set before
        // the layer set is read, and write passes the same index.
        glyphRecord.setLayerSet(FlaggedFieldCodec.readFlagged(glyphRecord.getIndex(), binaryReader));
        return glyphRecord;
    }

    public static void write(Body body, BinaryWriter i) {
        i.writeInt32(body.getIndex());
        i.writeInt32(body.getCount());
        i.writeFloat(body.getWeight());
        i.writeInt32(body.getCode());
        i.writeInt32(body.getSize());
        i.writeInt32(body.getOffset());
        i.writeFloat(body.getScale());
        i.writeFloat(body.getBias());
        PairArrayCodec.write(body.getStart(), i);
        PairArrayCodec.write(body.getEnd(), i);
        FlaggedFieldCodec.writeFlagged(body.getLayerSet(), body.getIndex(), i);
    }
}
