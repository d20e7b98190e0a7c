/*
 * Reads one 32-bit integer into an OffsetNode that takes the place of the incoming node, and
 * writes that same integer back on output, so the record's payload round-trips as a single int.
 */
package app.forms.document.io.binary.records;

import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.common.lang.base.types.Conversions;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.OffsetNode;

public class ArrayStoreRewriter extends StateHandler {
    @Override
    public boolean accept(Frame2[] nodes, BinaryReader br, LayerState state) {
        // The new node is built from nodes[0], and putting it back in slot 0 is how accept hands
        // the converted node to its caller.
        OffsetNode con = new OffsetNode(nodes[0]);
        con.setValue(br.readInt32());
        nodes[0] = con;
        return true;
    }

    @Override
    public void process(Frame2 node, BinaryWriter bw, Counter c) {
        // process expects to receive the OffsetNode that accept built.
        OffsetNode con = Conversions.castNullable(node, OffsetNode.class);
        bw.writeInt32(con.getValue());
    }
}
