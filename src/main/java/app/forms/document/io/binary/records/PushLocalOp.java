/*
 * Serializes one record as a TrackNode holding a 32-bit depth followed by an int array record;
 * accept and process read and write these fields in the same order, so changing one side requires
 * changing the other.
 */
package app.forms.document.io.binary.records;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.engine.core.io.binary.codec.IntArrayCodec;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.TrackNode;

public class PushLocalOp extends StateHandler {
    @Override
    public boolean accept(Frame2[] nodes, BinaryReader reader, LayerState state) {
        // Builds a TrackNode from the first node; it replaces nodes[0] afterwards, so callers see
        // the TrackNode in that slot.
        TrackNode node = new TrackNode(nodes[0]);

        node.setDepth(reader.readInt32());
        node.setTarget(IntArrayCodec.readIntArrayRecord(reader));

        nodes[0] = node;
        return true;
    }

    @Override
    public void process(Frame2 n, BinaryWriter writer, Counter counter) {
        // Frames that are not already TrackNodes are converted first, so the depth and target
        // written come from the converted node.
        TrackNode node = n instanceof TrackNode ? (TrackNode) n : new TrackNode(n);
        writer.writeInt32(node.getDepth());
        IntArrayCodec.writeIntArrayRecord(writer, node.getTarget());
    }
}
