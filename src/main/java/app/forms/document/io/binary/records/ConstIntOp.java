/*
 * Reads and writes a record body that is one 32-bit integer, stored as the value of a ScoreNode
 * that replaces nodes[0].
 */
package app.forms.document.io.binary.records;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.ScoreNode;

public class ConstIntOp extends StateHandler {
    @Override
    public boolean accept(Frame2[] nodes, BinaryReader reader, LayerState state) {
        ScoreNode size = new ScoreNode(nodes[0]);
        size.setValue(reader.readInt32());
        nodes[0] = size;
        return true;
    }

    @Override
    public void process(Frame2 node, BinaryWriter writer, Counter counter) {
        // castNullable narrows the object to ScoreNode, but the explicit cast on the next line is
        // still needed because the variable node keeps its declared type Frame2.
        node = Conversions.castNullable(node, ScoreNode.class);
        writer.writeInt32(((ScoreNode) node).getValue());
    }
}
