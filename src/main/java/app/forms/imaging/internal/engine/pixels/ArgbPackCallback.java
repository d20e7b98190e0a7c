/*
 * Block-walker visitor that reads four bytes and writes them to the raster cursor as one packed
 * int, with the first byte in the lowest bits; the constructor ignores its argument.
 */
package app.forms.imaging.internal.engine.pixels;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.BlockWalker;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.ByteStream;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.RasterCursor;

final class ArgbPackCallback implements BlockWalker.Visitor {
    ArgbPackCallback(ArgbLocker element) {
    }

    @Override
    public final void visit(RasterCursor cursor, ByteStream stream) {
        // Masking with 255 keeps each byte unsigned. Example: bytes 0x10, 0x20, 0x30, 0xFF pack to
        // 0xFF302010.
        int b0 = stream.readByte() & 255;
        int b1 = stream.readByte() & 255;
        int b2 = stream.readByte() & 255;
        int b3 = stream.readByte() & 255;
        cursor.writeSample((b3 << 24) | (b2 << 16) | (b1 << 8) | b0);
    }
}
