/*
 * Reads and writes a record body decoded by MetricsCodec and held as the item of a Slot, which
 * takes the place of nodes[0]. process expects a Slot and hands its item back to the same codec.
 */
package app.forms.document.io.binary.records;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.engine.core.io.binary.codec.MetricsCodec;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Slot;

public class ConstStringOp extends StateHandler {
    @Override
    public boolean accept(Frame2[] nodes, BinaryReader reader, LayerState state) {
        Slot tab = new Slot(nodes[0]);
        tab.setItem(MetricsCodec.readMetrics(reader));
        // The new Slot is built from the old node and then stored over it in the array.
        nodes[0] = tab;
        return true;
    }

    @Override
    public void process(Frame2 node, BinaryWriter writer, Counter counter) {
        node = Conversions.castNullable(node, Slot.class);
        MetricsCodec.writeMetrics(writer, ((Slot) node).getItem());
    }
}
