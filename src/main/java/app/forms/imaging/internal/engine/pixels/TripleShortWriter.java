/*
 * Block-walk sink that packs three consecutive cursor samples into six output bytes.
 */
package app.forms.imaging.internal.engine.pixels;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.BlockWalker;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.ByteStream;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.RasterCursor;

final class TripleShortWriter implements BlockWalker.Visitor
{
    TripleShortWriter(GlyphNames owner)
    {
    }

    // writes three samples in reverse order, each as a little-endian short
    @Override
    public final void visit(RasterCursor src, ByteStream out)
    {
        int val0, val1, val2;
        val0 = src.readSample();
        val1 = src.readSample();
        val2 = src.readSample();

        // Emitting val2 first reverses the read order, so samples 1, 2, 3 produce bytes 03 00 02
        // 00 01 00. Only the low 16 bits of each sample survive.
        out.writeByte((byte) val2);
        out.writeByte((byte) (val2 >> 8));
        out.writeByte((byte) val1);
        out.writeByte((byte) (val1 >> 8));
        out.writeByte((byte) val0);
        out.writeByte((byte) (val0 >> 8));
    }
}
