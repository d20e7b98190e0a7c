/*
 * Replaces the incoming node with a ButtonNode while consuming one 32-bit integer that it does not
 * keep. Writing emits no bytes and only sets the counter to 2.
 */
package app.forms.document.io.binary.records;

import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.ButtonNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;

public class CheckCastRewriter extends StateHandler {
    @Override
    public boolean accept(Frame2[] nodes, BinaryReader br, LayerState state) {
        // The node is created before the read, but the read does not affect it.
        ButtonNode con = new ButtonNode(nodes[0]);
        // value is read but not kept
        br.readInt32();
        nodes[0] = con;
        return true;
    }

    @Override
    public void process(Frame2 node, BinaryWriter bw, Counter c) {
        // Nothing is written here, so the integer consumed by accept does not appear in the
        // output.
        c.count = 2;
    }
}
