/*
 * Reads and writes a record made of a rectangle, six plain fields, four block position and size
 * values, four more fields, and a data block handled by BlockReader. On read, the four values go
 * with the record start and node size to BlockReader. On write, computeOffsets works them out
 * again from the current stream position, so values kept from a read are never reused.
 */
package app.forms.document.io.binary.records;

import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.graphics.metafile.core.codec.BlockReader;
import app.forms.graphics.metafile.core.codec.RectCodec;
import app.forms.core.common.lang.base.types.Conversions;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;

public class PatternRecordCodec extends StateHandler {
    @Override
    public boolean accept(Frame2[] node, BinaryReader reader, LayerState ph) {
        // start of the record, including its 8-byte header
        long startPos = reader.getBaseStream().getPosition() - 8;
        Frame n = new Frame(node[0]);
        n.accept(RectCodec.readRect(reader));
        n.setDepth(reader.readInt32());
        n.setHeight(reader.readInt32());
        n.setLimit(reader.readInt32());
        n.setRows(reader.readInt32());
        n.setOffset(reader.readInt32());
        n.setColumns(reader.readInt32());
        // These four values are not stored on the node; they only feed BlockReader below.
        int pos = reader.readInt32();
        int size = reader.readInt32();
        int unicodeSize = reader.readInt32();
        int colorCount = reader.readInt32();
        n.setFlags(reader.readInt32());
        n.setWidth(reader.readInt32());
        n.setStride(reader.readInt32());
        n.setCount(reader.readInt32());
        n.setHeader(new BlockReader(startPos, n.getSize(), pos, size, unicodeSize, colorCount, n.getFlags()).read(reader));

        node[0] = n;
        return true;
    }

    @Override
    public void process(Frame2 t, BinaryWriter writer, Counter options) {
        Frame n = Conversions.castNullable(t, Frame.class);
        RectCodec.writeRect(writer, n.getRect());
        writer.writeInt32(n.getDepth());
        writer.writeInt32(n.getHeight());
        writer.writeInt32(n.getLimit());
        writer.writeInt32(n.getRows());
        writer.writeInt32(n.getOffset());
        writer.writeInt32(n.getColumns());
        // This position is where the four block values start, after the rectangle and six fields
        // are written.
        int startPos = (int) writer.getBaseStream().getPosition();
        // 8-byte record header plus the 32 bytes of fields written below
        int pos = startPos + 8 + 32;
        // Each one-element array works as an out parameter, so computeOffsets can return four
        // values.
        int[] size0 = {0};
        int[] size1 = {0};
        int[] size2 = {0};
        int[] size3 = {0};
        BlockReader.computeOffsets(pos, n.getHeader(), size0, size1, size2, size3);
        int size0i = size0[0];
        int size1i = size1[0];
        int size2i = size2[0];
        int size3i = size3[0];
        // The computed values fill the same slots that accept reads as pos, size, unicodeSize and
        // colorCount.
        writer.writeInt32(size0i);
        writer.writeInt32(size1i);
        writer.writeInt32(size2i);
        writer.writeInt32(size3i);
        writer.writeInt32(n.getFlags());
        writer.writeInt32(n.getWidth());
        writer.writeInt32(n.getStride());
        writer.writeInt32(n.getCount());

        // Only the first and third computed values are passed to write, along with the header.
        BlockReader.write(writer, n.getHeader(), size0i, size2i);
    }
}
