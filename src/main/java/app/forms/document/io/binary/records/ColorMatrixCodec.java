/*
 * Reads and writes a record made of two 32-bit integers followed by a byte block whose length is
 * the second integer. accept replaces node[0] with a ByteDataNode, and process writes the same
 * layout back from one.
 */
package app.forms.document.io.binary.records;

import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.common.lang.base.types.Conversions;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.ByteDataNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;

public class ColorMatrixCodec extends StateHandler {
    @Override
    public boolean accept(Frame2[] node, BinaryReader reader, LayerState ph) {
        ByteDataNode n = new ByteDataNode(node[0]);
        n.setSize4(reader.readInt32());
        n.setLength(reader.readInt32());
        // The block is read after setLength, so getLength returns the count just stored and
        // exactly that many bytes are consumed.
        n.setData(reader.readBytes(n.getLength()));
        node[0] = n;
        return true;
    }

    @Override
    public void process(Frame2 t, BinaryWriter writer, Counter options) {
        ByteDataNode n = Conversions.castNullable(t, ByteDataNode.class);
        writer.writeInt32(n.getSize9());
        writer.writeInt32(n.getLength());
        // No length prefix goes with the array beyond the integer above, so the array's size must
        // equal getLength for the record to read back the same way.
        writer.writeBytes(n.getData());
    }
}
