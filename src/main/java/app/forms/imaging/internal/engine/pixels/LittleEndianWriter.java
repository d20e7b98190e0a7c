/*
 * Block-walker visitor that reads four samples from the raster cursor and writes each one as two
 * bytes, low byte first, in the order third, second, first, fourth; the constructor ignores its
 * argument.
 */
package app.forms.imaging.internal.engine.pixels;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.BlockWalker;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.ByteStream;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.RasterCursor;

final class LittleEndianWriter implements BlockWalker.Visitor {
    LittleEndianWriter(AbstractCmykReader element) {
    }

    @Override
    public final void visit(RasterCursor cursor, ByteStream stream) {
        int c = cursor.readSample();
        int m = cursor.readSample();
        int y = cursor.readSample();
        int k = cursor.readSample();
        // Only the low 16 bits of each sample are written. Example: 0x1234 becomes byte 0x34
        // followed by 0x12.
        stream.writeByte((byte) y);
        stream.writeByte((byte) (y >> 8));
        stream.writeByte((byte) m);
        stream.writeByte((byte) (m >> 8));
        stream.writeByte((byte) c);
        stream.writeByte((byte) (c >> 8));
        stream.writeByte((byte) k);
        stream.writeByte((byte) (k >> 8));
    }
}
