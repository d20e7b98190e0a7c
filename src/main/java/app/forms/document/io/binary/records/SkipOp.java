/*
 * Consumes a length-prefixed record without keeping its contents, returning a new FrameNode built
 * from nodes[0] in its place.
 */
package app.forms.document.io.binary.records;

import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.port.system.core.io.BinaryReader;
import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.FrameNode;

public class SkipOp extends StateHandler {
    @Override
    public boolean accept(Frame2[] nodes, BinaryReader reader, LayerState state) {
        FrameNode node = new FrameNode(nodes[0]);
        int length = reader.readInt32();
        // A zero or negative length reads nothing past the 4-byte prefix.
        if (length > 0) {
            reader.readBytes(length);
        }
        nodes[0] = node;
        return true;
    }

}
