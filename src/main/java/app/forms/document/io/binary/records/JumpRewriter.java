/*
 * Reads a size, a header block, an unused integer and a byte count into a JumpInsnNode, then skips
 * that many payload bytes. Writing emits no bytes and only sets the counter to 2.
 */
package app.forms.document.io.binary.records;

import app.forms.graphics.metafile.core.codec.HeaderBlockReader;
import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.JumpInsnNode;

public class JumpRewriter extends StateHandler {
    @Override
    public boolean accept(Frame2[] nodes, BinaryReader br, LayerState state) {
        JumpInsnNode con = new JumpInsnNode(nodes[0]);
        // The size is read before the header block because the stream stores it first.
        con.setSize(br.readInt32());
        con.setHeader(HeaderBlockReader.readHeaderBlock(br));
        // value is read but not kept
        br.readInt32();
        con.setCount(br.readInt32());
        // A count of zero or less skips no bytes.
        if(con.getCount() > 0) {
            // payload is skipped
            br.readBytes(con.getCount());
        }
        nodes[0] = con;
        return true;
    }

    @Override
    public void process(Frame2 node, BinaryWriter bw, Counter c) {
        // No fields are written back, so the size, header and count exist only in memory.
        c.count = 2;
    }
}
