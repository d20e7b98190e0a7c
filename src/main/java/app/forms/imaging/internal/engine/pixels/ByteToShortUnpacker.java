/*
 * Block-walker visitor that turns eight input bytes per visit into four 16-bit samples on the
 * raster cursor; the constructor ignores its argument.
 */
package app.forms.imaging.internal.engine.pixels;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.BlockWalker;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.ByteStream;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.RasterCursor;

final class ByteToShortUnpacker implements BlockWalker.Visitor {
    ByteToShortUnpacker(AbstractIndexedLocker element) {
    }

    // Reads four little-endian 16-bit values and writes them in the order third, second, first, fourth.
    @Override
    public final void visit(RasterCursor cursor, ByteStream stream) {
        // Masking with 255 keeps each byte unsigned, so a byte such as 0xFF adds 255 rather than a
        // negative value.
        int b0 = stream.readByte() & 255;
        int b1 = stream.readByte() & 255;
        int b2 = stream.readByte() & 255;
        int b3 = stream.readByte() & 255;
        int b4 = stream.readByte() & 255;
        int b5 = stream.readByte() & 255;
        int b6 = stream.readByte() & 255;
        int b7 = stream.readByte() & 255;
        // Example: b4 = 0x01 and b5 = 0x02 give 0x0201. Reading back the bytes written by
        // LittleEndianWriter returns the samples in the order that writer read them.
        cursor.writeSample(b4 | b5 << 8);
        cursor.writeSample(b2 | b3 << 8);
        cursor.writeSample(b0 | b1 << 8);
        cursor.writeSample(b6 | b7 << 8);
    }
}
