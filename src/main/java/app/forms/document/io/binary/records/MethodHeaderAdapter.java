/*
 * Reads and writes a Geometry record. It holds a fixed header of rectangle, integer, color and
 * tuple fields, then four layout integers that locate a block table and block data, then layer and
 * order, and then the blocks. When reading, the layout values only drive BlockReader and are not
 * kept on the node. When writing, they are recomputed from the node's blocks, so callers never set
 * them.
 */
package app.forms.document.io.binary.records;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.graphics.metafile.core.codec.BlockReader;
import app.forms.graphics.metafile.core.codec.ColorIo;
import app.forms.graphics.metafile.core.codec.RectCodec;
import app.forms.engine.core.io.binary.codec.TupleCodec2;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Geometry;

public class MethodHeaderAdapter extends StateHandler {
    @Override
    public boolean accept(Frame2[] frames, BinaryReader reader, LayerState state) {
        // This is the record start, taken as 8 bytes before the current position, and BlockReader
        // resolves the table and data offsets against it; for example, position 208 gives 200.
        long lval = reader.getBaseStream().getPosition() - 8;
        Geometry node = new Geometry(frames[0]);
        node.setMatrix(RectCodec.readRect(reader));
        node.setOffsetX(reader.readInt32());
        node.setOffsetY(reader.readInt32());
        node.setWidth(reader.readInt32());
        node.setHeight(reader.readInt32());
        node.setFillColor(ColorIo.readColor(reader));
        node.setStrokeWidth(reader.readInt32());
        node.setFlags(reader.readInt32());
        node.setAnchor(TupleCodec2.readTuple(reader));
        node.setStrokeColor(ColorIo.readColor(reader));
        node.setBlockFormat(reader.readInt32());
        // These four layout values live only for this read, and BlockReader is the only code that
        // uses them.
        int tableOffset = reader.readInt32();
        int tableSize = reader.readInt32();
        int dataOffset = reader.readInt32();
        int dataSize = reader.readInt32();
        node.setLayer(reader.readInt32());
        node.setOrder(reader.readInt32());
        // This must run after the header fields are read, because it takes the block format set
        // above and the node's size.
        node.setBlocks(new BlockReader(lval, node.getSize(), tableOffset, tableSize, dataOffset, dataSize,node.getBlockFormat()).read(reader));
        frames[0] = node;
        return true;
    }

    @Override
    public void process(Frame2 frame, BinaryWriter writer, Counter counter) {
        Geometry node = Conversions.castNullable(frame, Geometry.class);
        RectCodec.writeRect(writer, node.getMatrix());
        writer.writeInt32(node.getOffsetX());
        writer.writeInt32(node.getOffsetY());
        writer.writeInt32(node.getWidth());
        writer.writeInt32(node.getHeight());
        writer.writeInt32(node.getFillColor());
        writer.writeInt32(node.getStrokeWidth());
        writer.writeInt32(node.getFlags());
        TupleCodec2.writeTuple(writer, node.getAnchor());
        ColorIo.writeColor(writer, node.getStrokeColor());
        writer.writeInt32(node.getBlockFormat());

        // base offset for the block layout, past the six header ints still to be written
        int lval = (int)writer.getBaseStream().getPosition() + 8 + 6*4;
        // These one-element arrays act as out parameters for computeOffsets; for example, with the
        // stream at 300 the base passed in is 300 + 8 + 24 = 332.
        int[] tableOffsetOut = {0};
        int[] tableSizeOut = {0};
        int[] dataOffsetOut = {0};
        int[] dataSizeOut = {0};
        BlockReader.computeOffsets(lval, node.getBlocks(), tableOffsetOut, tableSizeOut, dataOffsetOut, dataSizeOut);
        int tableOffset = tableOffsetOut[0];
        int tableSize = tableSizeOut[0];
        int dataOffset = dataOffsetOut[0];
        int dataSize = dataSizeOut[0];

        // The layout values are written before layer and order, in the order accept reads them.
        writer.writeInt32(tableOffset);
        writer.writeInt32(tableSize);
        writer.writeInt32(dataOffset);
        writer.writeInt32(dataSize);
		
        writer.writeInt32(node.getLayer());
        writer.writeInt32(node.getOrder());

        // The blocks are written at the offsets just put in the header, so the header and the
        // block layout agree.
        BlockReader.write(writer, node.getBlocks(), tableOffset, dataOffset);
    }
}
