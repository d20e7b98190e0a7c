/*
 * Reads four 32-bit header fields and then raw bytes into a PackedBlock, and writes the same
 * header and bytes back. The number of raw bytes is the header's offset plus its size, and readRaw
 * reads large counts in 64 KiB chunks. On write, the raw bytes are emitted only when they are
 * present and non-empty.
 */
package app.forms.document.io.binary.records;

import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import java.io.ByteArrayOutputStream;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.common.lang.base.types.Conversions;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.PackedBlock;

public class FrameRewriter extends StateHandler {
    /**
     * 65,536 bytes; a total up to this size is read with one readBytes call.
     */
    private static final int READ_CHUNK = 64 * 1024;

    @Override
    public boolean accept(Frame2[] nodes, BinaryReader br, LayerState state) {
        PackedBlock con = new PackedBlock(nodes[0]);
        con.setRevision(br.readInt32());
        con.setDataLength(br.readInt32());
        con.setDataOffset(br.readInt32());
        con.setDataSize(br.readInt32());
        // raw data spans offset plus size bytes
        int size = Math.addExact(con.getDataOffset(), con.getDataSize());
        // A sum of zero or less reads no bytes and never calls setRaw.
        if(size > 0) {
            con.setRaw(readRaw(br, size));
        }
        nodes[0] = con;
        return true;
    }

    private static byte[] readRaw(BinaryReader br, int size) {
        // For example, a total of 200,000 bytes takes four reads of 65,536, 65,536, 65,536 and
        // 3,392 bytes.
        if(size <= READ_CHUNK) {
            return br.readBytes(size);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(READ_CHUNK);
        int remaining = size;
        while(remaining > 0) {
            int want = Math.min(remaining, READ_CHUNK);
            byte[] chunk = br.readBytes(want);
            out.write(chunk, 0, chunk.length);
            // A short chunk ends the loop, so the returned array can be shorter than size.
            if(chunk.length < want) {
                break;
            }
            remaining -= chunk.length;
        }
        return out.toByteArray();
    }

    @Override
    public void process(Frame2 node, BinaryWriter bw, Counter c) {
        PackedBlock con = Conversions.castNullable(node, PackedBlock.class);
        bw.writeInt32(con.getRevision());
        bw.writeInt32(con.getDataLength());
        bw.writeInt32(con.getDataOffset());
        bw.writeInt32(con.getDataSize());
        // A null or empty raw array writes only the 16 header bytes.
        if(con.getRaw() != null && con.getRaw().length > 0) {
            bw.write(con.getRaw(), 0, con.getRaw().length);
        }
    }
}
