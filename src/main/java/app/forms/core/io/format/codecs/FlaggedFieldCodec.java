/*
 * Reads and writes the optional header (bit 1) and parent (bit 2) of a LayerSet, with the header
 * first.
 */
package app.forms.core.io.format.codecs;

import app.forms.internal.psd.model.LayerSet;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;

/** 标记存储器 */
public final class FlaggedFieldCodec {
    public static LayerSet readFlagged(
        int flags,
        BinaryReader reader)
    {
        LayerSet out = new LayerSet();
        // With flags of 2, only the parent is read and the header stays unset. writeFlagged must
        // get the same flags or the stream falls out of step.
        if ((flags & 1) > 0){out.setHeader( ShapeCodec2.read(reader) );}
        if ((flags & 2) > 0){out.setParent( LineCodec.read(reader) );}

        return out;
    }

    public static void writeFlagged(
        LayerSet in,
        int flags,
        BinaryWriter writer)
    {
        if ((flags & 1) > 0){ ShapeCodec2.write(in.getHeader(), writer);}
        if ((flags & 2) > 0){ LineCodec.write(in.getParent(), writer);}
    }
}
