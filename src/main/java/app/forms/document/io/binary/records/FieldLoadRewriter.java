/*
 * Reads a rectangle and then a count-prefixed pair array into a TableNode, and writes them back in
 * the same order: rectangle, count, pairs. The count written is taken from the table's length, so
 * it always matches the table the node holds at write time.
 */
package app.forms.document.io.binary.records;

import app.forms.graphics.metafile.core.codec.PairArrays;
import app.forms.graphics.metafile.core.codec.RectCodec;
import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.common.lang.base.types.Conversions;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.TableNode;

public class FieldLoadRewriter extends StateHandler {
    @Override
    public boolean accept(Frame2[] nodes, BinaryReader br, LayerState state) {
        TableNode con = new TableNode(nodes[0]);
        // The rectangle has to be read first because it comes before the count in the stream.
        con.accept(RectCodec.readRect(br));
        // The 32-bit count is read before the pairs and tells readPairArray how many to read.
        con.setTable(PairArrays.readPairArray(br.readInt32(), br));
        nodes[0] = con;
        return true;
    }

    @Override
    public void process(Frame2 node, BinaryWriter bw, Counter c) {
        TableNode con = Conversions.castNullable(node, TableNode.class);
        RectCodec.writeRect(bw, con.getVisitor());
        // The length prefix is written ahead of the pairs, matching the read order in accept.
        bw.writeInt32(con.getTable().length);
        PairArrays.writePairs(bw, con.getTable());
    }
}
