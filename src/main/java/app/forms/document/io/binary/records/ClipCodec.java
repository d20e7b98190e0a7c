/*
 * Decodes and encodes a record whose body is a single 32-bit count. accept wraps the incoming node
 * in a CountNode and stores it back in the one-element array, and process writes that count back
 * out.
 */
package app.forms.document.io.binary.records;

import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.common.lang.base.types.Conversions;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.CountNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;

public class ClipCodec extends StateHandler {
    @Override
    public boolean accept(Frame2[] node, BinaryReader reader, LayerState ph) {
        CountNode n = new CountNode(node[0]);
        n.setCount(reader.readInt32());
        node[0] = n;
        return true;
    }

    @Override
    public void process(Frame2 t, BinaryWriter writer, Counter options) {
        // process expects t to be a CountNode, such as the one accept produces.
        writer.writeInt32(Conversions.castNullable(t, CountNode.class).getCount());
    }
}
