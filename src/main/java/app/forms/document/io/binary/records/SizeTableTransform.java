/*
 * Wraps a frame in a PixelStreamWrapper, reading or writing two integers and a data block placed
 * by four 32-bit offsets that BlockReader decodes on read and computes on write. accept returns
 * the wrapper through the frame array.
 */
package app.forms.document.io.binary.records;

import lib.imaging.internal.core.formats.common.handlers.StateHandler;
public class SizeTableTransform extends StateHandler {
    @Override
    public boolean accept(final BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2[] frame, final app.forms.port.system.core.io.BinaryReader reader, final app.forms.core.codec.internal.BaseHolder.LayerState state) {
        // Taken before any field is read, this is the position 8 bytes behind the reader, and it
        // is the base handed to BlockReader.
        final long pos = reader.getBaseStream().getPosition() - 8;
        final BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.PixelStreamWrapper ext = new BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.PixelStreamWrapper(frame[0]);
        ext.setExtendedValue(reader.readInt32());
        ext.setExtendedIndex(reader.readInt32());
        // The four offsets are read in the order unc, c, un, cn.
        final int unc = reader.readInt32();
        final int c = reader.readInt32();
        final int un = reader.readInt32();
        final int cn = reader.readInt32();
        ext.setExtendedRef(new app.forms.graphics.metafile.core.codec.BlockReader(pos, ext.getSize(), unc, c, un, cn, ext.getExtendedIndex()).read(reader));
        // The caller gets the wrapper through the array slot, and true reports the record as
        // handled.
        frame[0] = ext;
        return true;
    }

    @Override
    public void process(final BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2 frame, final app.forms.port.system.core.io.BinaryWriter writer, final app.forms.core.codec.internal.BaseHolder.Counter counter) {
        final BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.PixelStreamWrapper ext = (BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.PixelStreamWrapper) frame;
        writer.writeInt32(ext.getExtendedValue());
        writer.writeInt32(ext.getExtendedIndex());
        // This is the position 24 bytes past the two integers just written, narrowed from long to
        // int.
        final int pos = (int) writer.getBaseStream().getPosition() + 8 + 16;
        // The one-element arrays are filled by computeOffsets.
        final int[] un = {0}, c = {0}, cn = {0}, unc = {0};
        app.forms.graphics.metafile.core.codec.BlockReader.computeOffsets(pos, ext.getExtendedRef(), un, c, cn, unc);
        writer.writeInt32(un[0]);
        writer.writeInt32(c[0]);
        writer.writeInt32(cn[0]);
        writer.writeInt32(unc[0]);
        // Of the four computed offsets, only un and cn go to the block writer.
        app.forms.graphics.metafile.core.codec.BlockReader.write(writer, ext.getExtendedRef(), un[0], cn[0]);
    }
}
