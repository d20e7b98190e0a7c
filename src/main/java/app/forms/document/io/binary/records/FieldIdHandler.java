/*
 * Handles an Emitter record: a bounds rectangle, six integer settings, two offset/size pairs, two
 * more integers, and then a trailing block that becomes the sprite. accept builds the Emitter from
 * the existing layers[0] and replaces that slot with it. process emits the fields in exactly the
 * read order, so the layout on disk is fixed by the two methods together.
 */
package app.forms.document.io.binary.records;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Emitter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import app.forms.graphics.metafile.core.codec.BlockReader;
import app.forms.graphics.metafile.core.codec.RectCodec;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.common.lang.base.types.Conversions;
import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;

public class FieldIdHandler extends StateHandler {

    @Override
    public boolean accept(Frame2[] layers, BinaryReader br, LayerState state) {
        long pos = br.getBaseStream().getPosition();
        // This is the block reader's base, eight bytes before the entry position, so a reader at
        // 100 gives 92.
        long limit = pos - 8;
        Emitter cld = new Emitter(layers[0]);
        cld.applyTo(RectCodec.readRect(br));
        cld.setLimit(br.readInt32());
        cld.setTotal(br.readInt32());
        cld.setSpeed(br.readInt32());
        cld.setCount(br.readInt32());
        cld.setRate(br.readInt32());
        cld.setFrame(br.readInt32());
        int ftoffset = br.readInt32();
        int ftsize = br.readInt32();
        int rtoffset = br.readInt32();
        int rtsize = br.readInt32();
        // Delay and min sit after the offset/size pairs on disk, but they must be read before the
        // block because the delay is handed to BlockReader below.
        cld.setDelay(br.readInt32());
        cld.setMin(br.readInt32());
        cld.setSprite(new BlockReader(limit, cld.getSize(), ftoffset, ftsize, rtoffset, rtsize, cld.getDelay())
            .read(br));
        layers[0] = cld;
        return true;
    }

    @Override
    public void process(Frame2 layer, BinaryWriter bw, Counter counter) {
        Emitter cld = Conversions.castNullable(layer, Emitter.class);
        RectCodec.writeRect(bw, cld.getBounds());
        bw.writeInt32(cld.getLimit());
        bw.writeInt32(cld.getTotal());
        bw.writeInt32(cld.getSpeed());
        bw.writeInt32(cld.getCount());
        bw.writeInt32(cld.getRate());
        bw.writeInt32(cld.getFrame());
        int pos = (int) bw.getBaseStream().getPosition();
        // The 24 is the six ints written before the block: four pair values, delay and min. With
        // pos at 60 the base is 92.
        int limit = pos + 8 + 24;
        // filled with the two offset/size pairs of the trailing block
        int[] ftoffset = { 0 };
        int[] ftsize = { 0 };
        int[] rtoffset = { 0 };
        int[] rtsize = { 0 };
        BlockReader.computeOffsets(limit, cld.getSprite(), ftoffset, ftsize, rtoffset, rtsize);
        bw.writeInt32(ftoffset[0]);
        bw.writeInt32(ftsize[0]);
        bw.writeInt32(rtoffset[0]);
        bw.writeInt32(rtsize[0]);
        bw.writeInt32(cld.getDelay());
        bw.writeInt32(cld.getMin());
        // The block goes last, after delay and min, at the offsets computed above.
        BlockReader.write(bw, cld.getSprite(), ftoffset[0], rtoffset[0]);
    }
}
