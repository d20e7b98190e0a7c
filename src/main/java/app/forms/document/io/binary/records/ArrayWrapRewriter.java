/*
 * Wraps the incoming node in a FlagNode without consuming any input, and writes nothing when the
 * record is serialized.
 */
package app.forms.document.io.binary.records;

import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.FlagNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;

public class ArrayWrapRewriter extends StateHandler {
    @Override
    public boolean accept(Frame2[] nodes, BinaryReader br, LayerState state) {
        // Nothing is read from br, so the stream position stays where the caller left it.
        nodes[0] = new FlagNode(nodes[0]);
        return true;
    }

    /**
     * No bytes are written and the counter is left unchanged.
     */
    @Override
    public void process(Frame2 node, BinaryWriter bw, Counter c) {
    }
}
