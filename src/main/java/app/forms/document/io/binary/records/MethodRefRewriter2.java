/*
 * Reads and writes a Dial record of four int32 fields (start, limit, value and step), 16 bytes in
 * all. accept wraps the node from slots[0] in a Dial filled from the reader and puts it back in
 * the slot. process writes the fields in the same order.
 */
package app.forms.document.io.binary.records;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Dial;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;

public class MethodRefRewriter2 extends StateHandler {
    @Override
    public boolean accept(Frame2[] slots, BinaryReader reader, LayerState state) {
        Dial instance = new Dial(slots[0]);
        // Each value is stored exactly as read, with no check of one field against another. The
        // read order here must match the write order in process.
        instance.setStart(reader.readInt32());
        instance.setLimit(reader.readInt32());
        instance.setValue(reader.readInt32());
        instance.setStep(reader.readInt32());

        slots[0] = instance;
        return true;
    }

    @Override
    public void process(Frame2 object, BinaryWriter writer, 
			Counter offsets) {
        Dial node = Conversions.castNullable(object, Dial.class);
        writer.writeInt32(node.getStart());
        writer.writeInt32(node.getLimit());
        writer.writeInt32(node.getValue());
        writer.writeInt32(node.getStep());
    }
}
