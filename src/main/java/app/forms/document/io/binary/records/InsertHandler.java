/*
 * Reads and writes a record made of a rectangle, an int32 block length, an int32 mode and a
 * BlockCodec block. process first serializes the block to memory, stores its byte count in the
 * level field, then writes the header and the bytes. accept reads that length back into level and
 * passes it to readBlock.
 */
package app.forms.document.io.binary.records;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;

import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.core.common.lang.base.types.Conversions;

import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.graphics.metafile.core.codec.RectCodec;
import app.forms.engine.core.io.binary.codec.BlockCodec;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.IincInsnRef;

public class InsertHandler extends StateHandler
{
    @Override
    public boolean accept(Frame2[] st, BinaryReader r, LayerState layerState)
    {
        IincInsnRef rec = new IincInsnRef(st[0]);

        rec.setRect(RectCodec.readRect(r));
        // This field holds the byte length that process wrote in front of the block, and readBlock
        // below receives it.
        rec.setLevel(r.readInt32());
        rec.setMode( r.readInt32());

        rec.setWriter(BlockCodec.readBlock(r, rec.getLevel()));

        st[0] = rec;
        return true;
    }

    @Override
    public void process(Frame2 state, BinaryWriter w, Counter c) {
        IincInsnRef insn = Conversions.castNullable(state, IincInsnRef.class);

        // The block is serialized up front so its length can be written before it.
        ByteArraySource ms = new ByteArraySource();
        byte[] blk;
        try {
            BinaryWriter bw = new BinaryWriter(ms);
            try {
                BlockCodec.writeBlock(bw, insn.getWriter());
                bw.flush();
                blk = ms.toByteArray();
            } finally {
                bw.dispose();
            }
        } finally {
            ms.dispose();
        }

        // This sets level to the real block size so the header matches the bytes that follow. A
        // block that serializes to 12 bytes writes 12 here, and accept later passes 12 to
        // readBlock. It also changes the frame passed in.
        insn.setLevel(blk.length);


        RectCodec.writeRect(w, insn.getRect());
        w.writeInt32(insn.getLevel());
        w.writeInt32(insn.getMode());

        w.write(blk, 0, blk.length);
    }
}
