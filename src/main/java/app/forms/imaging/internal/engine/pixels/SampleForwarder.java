/*
 * Block-walker visitor that reads one sample per visit from the raster cursor and passes it, with
 * the stream, to the owner encoder's writePixel.
 */
package app.forms.imaging.internal.engine.pixels;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.BlockWalker;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.ByteStream;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.RasterCursor;

public final class SampleForwarder implements BlockWalker.Visitor {
    private AbstractImageEncoder owner;

    public SampleForwarder(AbstractImageEncoder owner) {
        this.owner = owner;
    }

    @Override
    public final void visit(RasterCursor cursor, ByteStream stream) {
        this.owner.writePixel(cursor.readSample(), stream);
    }
}
