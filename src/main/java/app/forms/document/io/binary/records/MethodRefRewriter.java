/*
 * Reads and writes a text-run record. accept wraps the first node in a TextRun and fills in its
 * 32-bit run length, then its font record. process writes those same fields in that same order, so
 * the two methods must stay matched.
 */
package app.forms.document.io.binary.records;

import app.forms.graphics.metafile.core.codec.RecordCodec;
import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.TextRun;

public class MethodRefRewriter extends StateHandler {
    @Override
    public boolean accept(Frame2[] nodes, BinaryReader br, LayerState state) {
        TextRun con = new TextRun(nodes[0]);
        con.setRunLength(br.readInt32());
        con.setRunFont(RecordCodec.readRecord(br));
        // Storing the new TextRun in the array is how the caller receives it.
        nodes[0] = con;
        return true;
    }

    @Override
    public void process(Frame2 node, BinaryWriter bw, Counter c) {
        // Throws ClassCastException if the node is not a TextRun.
        TextRun con = (TextRun) node;
        bw.writeInt32(con.getRunLength());
        RecordCodec.writeRecord(bw, con.getRunFont());
    }
}
