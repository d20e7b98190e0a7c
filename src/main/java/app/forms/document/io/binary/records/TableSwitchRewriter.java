/*
 * Reads and writes an item record: a tag number, four int32 offsets, a model, then a block located
 * by those offsets. accept records a base position, reads the header and model, and hands the
 * offsets to BlockReader to read the block. process first computes the offsets from where the data
 * will land, then writes them, the model and the block.
 */
package app.forms.document.io.binary.records;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.graphics.metafile.core.codec.BlockReader;
import app.forms.engine.core.io.binary.codec.ModelCodec;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.ItemNode2;

public class TableSwitchRewriter extends StateHandler {

    @Override
    public boolean accept(Frame2[] slots, BinaryReader reader, LayerState ctx) {
        // The base lies 8 bytes before the position on entry, and it is passed to BlockReader
        // together with the four offsets read below.
        long base = reader.getBaseStream().getPosition() - 8;
        ItemNode2 instance = new ItemNode2(slots[0]);
        instance.setTagNumber(reader.readInt32());

        int pos0 = reader.readInt32();
        int pos1 = reader.readInt32();
        int pos2 = reader.readInt32();
        int pos3 = reader.readInt32();

        instance.setExtra(ModelCodec.readModel(reader));
        instance.setMark(
                new BlockReader(base, instance.getSize(), pos0, pos1, pos2, pos3, 0).read(reader)
        );

        slots[0] = instance;
        return true;
    }

    @Override
    public void process(Frame2 object, BinaryWriter writer, 
			Counter offsets) {
        ItemNode2 node = Conversions.castNullable(object, ItemNode2.class);
        writer.writeInt32(node.getTagNumber());

        int size = ModelCodec.computeSize(node.getExtra());
        // The 16 covers the four offset fields and size covers the encoded model, plus the same 8
        // used for the base in accept. At position 100 with a 12-byte model, dataOffset is 136.
        int dataOffset = (int) writer.getBaseStream().getPosition() + 8 + 16 + size;

        // These single-element arrays act as out parameters that computeOffsets fills.
        int[] ref0 = {0};
        int[] ref1 = {0};
        int[] ref2 = {0};
        int[] ref3 = {0};
        BlockReader.computeOffsets(dataOffset, node.getMark(), ref0, ref1, ref2, ref3);

        int pos0 = ref0[0];
        int pos1 = ref1[0];
        int pos2 = ref2[0];
        int pos3 = ref3[0];

        writer.writeInt32(pos0);
        writer.writeInt32(pos1);
        writer.writeInt32(pos2);
        writer.writeInt32(pos3);

        ModelCodec.writeModel(writer, node.getExtra());
        BlockReader.write(writer, node.getMark(), pos0, pos2);
    }
}
