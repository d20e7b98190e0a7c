/*
 * Reads and writes one record kind: an index, a flags word, two offset/size pairs and a trailing
 * block that BlockReader turns into the node's owner. accept wraps the incoming layers[0] in a
 * LabelNode2 and stores it back into that slot. process writes the same fields in the same order,
 * and computes the offset/size pairs before the block itself is written.
 */
package app.forms.document.io.binary.records;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.LabelNode2;
import app.forms.graphics.metafile.core.codec.BlockReader;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.common.lang.base.types.Conversions;
import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;

public class ClassDefHandler extends StateHandler {

    @Override
    public boolean accept(Frame2[] layers, BinaryReader br, LayerState state) {
        long pos = br.getBaseStream().getPosition();
        // The block base is taken eight bytes before the position on entry, so a reader standing
        // at 100 gives a base of 92.
        long limit = pos - 8;
        LabelNode2 lrd = new LabelNode2(layers[0]);
        lrd.setIndex(br.readInt32());
        lrd.setFlags(br.readInt32());
        int ftoffset = br.readInt32();
        int ftsize = br.readInt32();
        int rtoffset = br.readInt32();
        int rtsize = br.readInt32();
        // The flags must already be set here because they are handed to the block reader, so the
        // index and flags reads cannot move after this call.
        lrd.setOwner(new BlockReader(limit, lrd.getSize(), ftoffset, ftsize, rtoffset, rtsize, lrd.getFlags())
            .read(br));
        // Replacing the array element is how the converted node reaches the caller, and true is
        // returned unconditionally.
        layers[0] = lrd;
        return true;
    }

    @Override
    public void process(Frame2 layer, BinaryWriter bw, Counter counter) {
        LabelNode2 lrd = Conversions.castNullable(layer, LabelNode2.class);
        bw.writeInt32(lrd.getIndex());
        bw.writeInt32(lrd.getFlags());
        int pos = (int) bw.getBaseStream().getPosition();
        // This base is the position after index and flags, plus 8, plus the 16 bytes of the four
        // ints written below, so a position of 40 gives 64.
        int limit = pos + 8 + 16;
        // filled with the two offset/size pairs of the trailing block
        int[] ftoffset = { 0 };
        int[] ftsize = { 0 };
        int[] rtoffset = { 0 };
        int[] rtsize = { 0 };
        BlockReader.computeOffsets(limit, lrd.getOwner(), ftoffset, ftsize, rtoffset, rtsize);
        bw.writeInt32(ftoffset[0]);
        bw.writeInt32(ftsize[0]);
        bw.writeInt32(rtoffset[0]);
        bw.writeInt32(rtsize[0]);
        // The block follows its pairs, matching the read order, and uses the offsets just
        // computed.
        BlockReader.write(bw, lrd.getOwner(), ftoffset[0], rtoffset[0]);
    }
}
