/*
 * Builds a ByteArrayBlock of offset bytes from a caller-supplied int prefix plus the rest of the
 * bytes taken from the stream, and puts it in st[0].
 */
package app.forms.document.io.binary.records;

import app.forms.port.system.core.io.BinaryReader;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.ByteArrayBlock;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;

public final class IntPrefixer
{
    public static boolean prependInt(Frame2[] st, BinaryReader r, int offset, int prefix)
    {
        ByteArrayBlock blk = new ByteArrayBlock(st[0]);
        blk.setSize(offset);

        byte[] bytes = new byte[offset];

        // first four bytes hold the prefix in little-endian order, the rest comes from the stream
        bytes[0] = (byte) prefix;
        bytes[1] = (byte) (prefix >> 8);
        bytes[2] = (byte) (prefix >> 16);
        bytes[3] = (byte) (prefix >> 24);

        // This reads offset - 4 bytes after the prefix. offset must be at least 4 so the array has
        // room for the prefix.
        r.getBaseStream().read(bytes, 4, offset - 4);
        blk.setPayload(bytes);
        st[0] = blk;
        return true;
    }
}
