/*
 * Reads and writes RootBlock records: a rectangle, a run of Int32 fields, a tuple and a color,
 * four block offsets, then block data handled by BlockReader. accept and process walk the fields
 * in the same order. The four offsets are never kept on the node: on read they are handed to the
 * BlockReader constructor, and on write they are recomputed from the sink by
 * BlockReader.computeOffsets just before they are written.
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
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.PackedColor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.RootBlock;

/**
 * This is the rewriter that reads and writes an {@link RootBlock} frame node.
 * <p>
 * Binary layout:
 * <ul>
 * <li>Rectangle bounds
 * <li>Int32 gain
 * <li>Int32 phase
 * <li>Int32 weight
 * <li>Int32 window
 * <li>Int32 packed color handle
 * <li>Int32 mask
 * <li>Int32 level
 * <li>Tuple link
 * <li>Color rank
 * <li>Int32 radius
 * <li>Int32[4] block offsets
 * <li>Int32 padding
 * <li>Int32 lanes
 * <li>[data] block data
 * </ul>
 * </p>
 */
public class CodeItemRewriter2 extends StateHandler
{
    @Override
    public boolean accept(Frame2[] node, BinaryReader r, LayerState hint)
    {
        // The hint is the stream position minus 8, taken before any field is read; it must be
        // captured here because every read below moves the position.
        long dataLenHint = r.getBaseStream().getPosition() - 8L;

        RootBlock cb = new RootBlock(node[0]);

                        cb.accept(RectCodec.readRect(r));

                                                cb.setGain(r.readInt32());
        cb.setPhase(r.readInt32());

                        cb.setWeight(r.readInt32());

                        cb.setWindow(r.readInt32());

                        cb.setHandle(new PackedColor(r.readInt32()));

                                                cb.setMask(r.readInt32());

                        cb.setLevel(r.readInt32());

                                                cb.setLink(TupleCodec2.readTuple(r));
        cb.setRank(ColorIo.readColor(r));

                                                cb.setRadius(r.readInt32());

        // The four offsets live only in locals; BlockReader uses them below to find the parts of
        // the block data.
        int zipOffset = r.readInt32();
        int csDataOffset = r.readInt32();
        int lspcDataOffset = r.readInt32();
        int futureOffset = r.readInt32();

        cb.setPadding(r.readInt32());
        cb.setLanes(r.readInt32());

                                                // BlockReader needs the position hint, the node
                                                // size, all four offsets and the radius, so the
                                                // radius and offsets must already be read when it is
                                                // built.
                                                BlockReader cr = new BlockReader(
                dataLenHint,
                cb.getSize(),
                                zipOffset,
                                csDataOffset,
                lspcDataOffset,
                                futureOffset,
                                cb.getRadius());

                                cb.setSink(cr.read(r));

                node[0] = cb;

        return true;
    }

    @Override
    public void process(Frame2 node, BinaryWriter w, Counter hints)
    {
        RootBlock cb = Conversions.castNullable(node, RootBlock.class);

        RectCodec.writeRect(w, cb.getBuffer());

                        w.writeInt32(cb.getGain());
        w.writeInt32(cb.getPhase());

                        w.writeInt32(cb.getWeight());

                        w.writeInt32(cb.getWindow());

                w.writeInt32(cb.getHandle().getValue());

                w.writeInt32(cb.getMask());

                w.writeInt32(cb.getLevel());

                        TupleCodec2.writeTuple(w, cb.getLink());
        w.writeInt32(cb.getRank());

                w.writeInt32(cb.getRadius());

                                       // The write-side hint is the current position plus 8 plus
                                       // 24 bytes for the six Int32 fields still to come before
                                       // the block data (four offsets, padding, lanes). Example:
                                       // at position 100 the hint is 100 + 8 + 24 = 132.
                                       int dataLenHint = (int) w.getBaseStream().getPosition() + 8 +
            /* Sum of bytes to be written: */
            (6 * 4); // Int32
                                                                                // Single-element arrays act as out parameters so
                                                                                // computeOffsets can hand back four values at once.
                                                                                int[] zipOffset = { 0 };
        int[] csDataOffset = { 0 };
        int[] lspcDataOffset = { 0 };
        int[] futureOffset = { 0 };

        BlockReader.computeOffsets(dataLenHint, cb.getSink(),
            zipOffset, csDataOffset, lspcDataOffset, futureOffset);

        w.writeInt32(zipOffset[0]);
        w.writeInt32(csDataOffset[0]);
        w.writeInt32(lspcDataOffset[0]);
        w.writeInt32(futureOffset[0]);

                        w.writeInt32(cb.getPadding());

                w.writeInt32(cb.getLanes());

                // Of the four offsets, this call receives only the zip and lspc ones; every field
                // written above must stay in the order accept reads them.
                BlockReader.write(
            w,
            cb.getSink(),
            zipOffset[0],
            lspcDataOffset[0]);
    }
}
