/*
 * Serves each render request by drawing the requested region from the frame source into one reused
 * internal buffer and then copying that buffer's ints into the caller's array.
 */
package lib.internal.imaging.core.fileformats.psd.layers;

import app.forms.imaging.drawing.FrameSource;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;

public class ScanlineDecoder implements GlyphRenderer
{
    private FrameSource sink;
    private CidFont buffer;

    public ScanlineDecoder(FrameSource sink)
    {
        this.sink = sink;
        this.buffer = new CidFont();
    }

    @Override
    public final void renderGlyphs(Rect2 source, int[] buffer, Point2 storage, Point2 outbuf)
    {
        this.sink.drawRegion(source.copy(), this.buffer);

        // Copies exactly the caller's length, so the internal buffer must hold at least that many
        // ints.
        System.arraycopy(this.buffer.getPixels(), 0, buffer, 0, buffer.length);
    }
}
