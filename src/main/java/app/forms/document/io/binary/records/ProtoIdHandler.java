/*
 * Reads and writes a BlitNode record: a bounds rectangle, a destination position and size, a
 * raster operation, a source position, a tuple, a color, a usage value, two offset/size pairs and
 * a trailing block that becomes the bitmap. accept converts layers[0] into the BlitNode and stores
 * it back in that slot. process writes every field in the read order and computes the offset/size
 * pairs before the block they describe. Both methods must keep the fixed fields in the same order,
 * since nothing in the stream marks where one ends and the next begins.
 */
package app.forms.document.io.binary.records;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.BlitNode;
import app.forms.graphics.metafile.core.codec.BlockReader;
import app.forms.graphics.metafile.core.codec.ColorIo;
import app.forms.graphics.metafile.core.codec.RectCodec;
import app.forms.engine.core.io.binary.codec.TupleCodec2;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.common.lang.base.types.Conversions;
import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;

public class ProtoIdHandler extends StateHandler {

    @Override
    public boolean accept(Frame2[] layers, BinaryReader br, LayerState state) {
        long pos = br.getBaseStream().getPosition();
        // This is the block base, eight bytes before the entry position, so a reader at 120 gives
        // 112.
        long limit = pos - 8;
        BlitNode mrd = new BlitNode(layers[0]);
        mrd.setBounds(RectCodec.readRect(br));
        mrd.setDestX(br.readInt32());
        mrd.setDestY(br.readInt32());
        mrd.setDestWidth(br.readInt32());
        mrd.setDestHeight(br.readInt32());
        mrd.setRasterOperation(br.readInt32());
        mrd.setSourceX(br.readInt32());
        mrd.setSourceY(br.readInt32());
        mrd.setTuple(TupleCodec2.readTuple(br));
        mrd.setColor(ColorIo.readColor(br));
        mrd.setUsage(br.readInt32());
        int ftoffset = br.readInt32();
        int ftsize = br.readInt32();
        int rtoffset = br.readInt32();
        int rtsize = br.readInt32();
        mrd.setBitmap(new BlockReader(limit, mrd.getSize(), ftoffset, ftsize, rtoffset, rtsize, mrd.getUsage())
            .read(br));
        layers[0] = mrd;
        return true;
    }

    @Override
    public void process(Frame2 layer, BinaryWriter bw, Counter counter) {
        BlitNode mrd = Conversions.castNullable(layer, BlitNode.class);
        RectCodec.writeRect(bw, mrd.getBounds());
        bw.writeInt32(mrd.getDestX());
        bw.writeInt32(mrd.getDestY());
        bw.writeInt32(mrd.getDestWidth());
        bw.writeInt32(mrd.getDestHeight());
        bw.writeInt32(mrd.getRasterOperation());
        bw.writeInt32(mrd.getSourceX());
        bw.writeInt32(mrd.getSourceY());
        TupleCodec2.writeTuple(bw, mrd.getTuple());
        ColorIo.writeColor(bw, mrd.getColor());
        bw.writeInt32(mrd.getUsage());
        int pos = (int) bw.getBaseStream().getPosition();
        // The 16 covers the four pair ints written next, and the result is the base handed to
        // computeOffsets, so a position of 200 gives 224.
        int limit = pos + 8 + 16;
        // filled with the two offset/size pairs of the trailing block
        int[] ftoffset = { 0 };
        int[] ftsize = { 0 };
        int[] rtoffset = { 0 };
        int[] rtsize = { 0 };
        BlockReader.computeOffsets(limit, mrd.getBitmap(), ftoffset, ftsize, rtoffset, rtsize);
        bw.writeInt32(ftoffset[0]);
        bw.writeInt32(ftsize[0]);
        bw.writeInt32(rtoffset[0]);
        bw.writeInt32(rtsize[0]);
        // The bitmap block is written last, after its pairs, at the offsets computed above.
        BlockReader.write(bw, mrd.getBitmap(), ftoffset[0], rtoffset[0]);
    }
}
