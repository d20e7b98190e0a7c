/*
 * Reads and writes a record body of a 32-bit tag number followed by a PairCodec pair, both kept on
 * a TagNode. accept wraps nodes[0] in a new TagNode and puts it back in that slot, and process
 * writes both fields in the same order they are read.
 */
package app.forms.document.io.binary.records;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.engine.core.io.binary.codec.PairCodec;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.TagNode;

public class ConstDoubleOp extends StateHandler {
    @Override
    public boolean accept(Frame2[] nodes, BinaryReader reader, LayerState state) {
        TagNode tagNode = new TagNode(nodes[0]);
        // Field order here must match process: the integer first, then the pair.
        tagNode.setTagNumber(reader.readInt32());
        tagNode.setTag(PairCodec.readPair(reader));
        nodes[0] = tagNode;
        return true;
    }

    @Override
    public void process(Frame2 node, BinaryWriter writer, Counter counter) {
        TagNode tagNode = Conversions.castNullable(node, TagNode.class);

        writer.writeInt32(tagNode.getTagNumber());
        PairCodec.writePair(writer, tagNode.getTag());
    }
}
