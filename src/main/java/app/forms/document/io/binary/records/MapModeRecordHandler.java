/*
 * Handles a record read as a MapModeRecord whose payload is one tuple read by TupleCodec. The
 * tuple's value is not stored on the node.
 */
package app.forms.document.io.binary.records;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.engine.core.io.binary.codec.TupleCodec;
import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.MapModeRecord;

public class MapModeRecordHandler extends StateHandler {

    @Override
    public boolean accept(Frame2[] parent, BinaryReader reader, LayerState state) {
        MapModeRecord map = new MapModeRecord(parent[0]);
        // The tuple is read only so that the reader moves past the payload.
        TupleCodec.readTuple(reader);
        parent[0] = map;

        return true;
    }

    @Override
    public void process(Frame2 frame, BinaryWriter writer, Counter count) {
        // process writes no bytes. It only sets the counter to 2.
        count.count = 2;
    }
}
