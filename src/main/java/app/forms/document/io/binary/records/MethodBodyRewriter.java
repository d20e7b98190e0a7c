/*
 * Reads and writes a record holding one layout point as two int32 values, x then y. accept wraps
 * the node in slots[0] in a TextStyle and stores it back in the slot, and process writes the
 * coordinates in the same order.
 */
package app.forms.document.io.binary.records;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.imaging.drawing.Point2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.TextStyle;

public class MethodBodyRewriter extends StateHandler {
    @Override
    public boolean accept(Frame2[] slots, BinaryReader reader, LayerState state) {
        TextStyle instance = new TextStyle(slots[0]);
        // x must be read before y because process writes getCoordX first; swapping either side
        // would transpose the point.
        int x = reader.readInt32();
        int y = reader.readInt32();
        instance.setLayout(new Point2(x, y));

        slots[0] = instance;
        return true;
    }

    @Override
    public void process(Frame2 object, BinaryWriter writer, 
			Counter offsets) {
        TextStyle node = Conversions.castNullable(object, TextStyle.class);
        writer.writeInt32(node.getLayout().getCoordX());
        writer.writeInt32(node.getLayout().getCoordY());
    }
}
