/*
 * Wraps the current frame in a node recording a tag and length, then moves the reader past the
 * record.
 */
package app.forms.document.io.binary.records;

public final class PaddingWriter {

    public static boolean adjustPadding(final BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2[] frame, final app.forms.port.system.core.io.BinaryReader reader, final int tag, final int length) {
        final BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.CountBlock ext = new BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.CountBlock(frame[0]);
        ext.setIntValue(tag);
        ext.setCount(length);
        // Both branches advance tag - 4 bytes: for tag 20, 4 bytes are read and 12 more are
        // skipped.
        if (ext.getIntValue() > 8) {
            reader.readInt32();
            reader.getBaseStream().seek(ext.getIntValue() - 8, 1);
        } else {
            reader.getBaseStream().seek(ext.getIntValue() - 4, 1);
        }
        frame[0] = ext;
        return true;
    }
}
