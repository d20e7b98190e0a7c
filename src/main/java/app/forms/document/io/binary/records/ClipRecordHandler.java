/*
 * Maps a record whose payload is one 32-bit integer onto a ClipRecord. accept reads the integer
 * into the node's value and process writes that value back, so the payload stays four bytes either
 * way.
 */
package app.forms.document.io.binary.records;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.common.lang.base.types.Conversions;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.ClipRecord;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;

public class ClipRecordHandler extends StateHandler {

    @Override
    public boolean accept(Frame2[] parent, BinaryReader reader, LayerState state) {
        ClipRecord brush = new ClipRecord(parent[0]);
        brush.setValue(reader.readInt32());

        // parent[0] is an in-out slot: the caller reads it back to get the node built here.
        parent[0] = brush;
        return true;
    }

    @Override
    public void process(Frame2 frame, BinaryWriter writer, Counter count) {
        var brush = Conversions.castNullable(frame, ClipRecord.class);
        writer.writeInt32(brush.getValue());
    }
}
