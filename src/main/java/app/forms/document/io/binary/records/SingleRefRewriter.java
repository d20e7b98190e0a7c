/*
 * Reads and writes a ClipNode record that holds a single int32 count, four bytes long. accept
 * wraps the node in slots[0] in a ClipNode, sets the count from the reader and puts it back in the
 * slot. process writes that count alone.
 */
package app.forms.document.io.binary.records;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.ClipNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;

public class SingleRefRewriter extends StateHandler {

    @Override
    public boolean accept(Frame2[] slots, BinaryReader reader, LayerState ctx) {
        ClipNode instance = new ClipNode(slots[0]);
        // The count is stored as read; zero and negative values are not rejected here.
        instance.setCount(reader.readInt32());

        slots[0] = instance;
        return true;
    }

    @Override
    public void process(Frame2 object, BinaryWriter writer, 
			Counter offsets) {
        ClipNode node = Conversions.castNullable(object, ClipNode.class);
        writer.writeInt32(node.getCount());
    }
}
