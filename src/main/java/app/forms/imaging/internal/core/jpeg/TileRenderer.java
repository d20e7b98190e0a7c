package app.forms.imaging.internal.core.jpeg;

import app.forms.core.imaging.internal.common.jpeg.RgbCodec;
import app.forms.core.imaging.internal.common.jpeg.TileDecoder;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.PixelFormat;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.RenderSettings;
import app.forms.lib.imaging.core.common.decoding.ProgressiveJpegDecoder;
import imaging.sdk.core.framework.internal.shared.processing.RasterInfo;
import sdk.core.framework.graphics.internal.common.memory.MemoryScope;

/**
 * Draws one JPEG-coded tile of a larger image: the tile's JPEG stream is decoded band by band
 * (TileDecoder over the decoder), converted to 24-bit pixels, then to ARGB, and handed to the
 * sink shifted by the tile's origin in the image.
 */
public class TileRenderer {
    private final ProgressiveJpegDecoder decoder;
    private final PaintState paintState;
    /**
     * The scope stays ROOT until setScope is called.
     */
    private MemoryScope scope = MemoryScope.ROOT;
    private RasterInfo owner;
    private final Point2 origin = new Point2();

    public TileRenderer(ProgressiveJpegDecoder decoder, PaintState paintState) {
        this.decoder = decoder;
        this.paintState = paintState;
    }

    /**
     * The memory scope that bounds the band buffers of the decode.
     */
    public void setScope(MemoryScope scope) {
        this.scope = scope;
    }

    /**
     * The raster whose colour profiles (and tiled layout) the colour conversion reads.
     */
    public void setOwner(RasterInfo owner) {
        this.owner = owner;
    }

    /**
     * The position of the tile's top left corner in the image.
     */
    public void setOrigin(Point2 origin) {
        origin.copyTo(this.origin);
    }

    /**
     * Decodes the region of the tile (in tile coordinates) and draws it to the sink in image
     * coordinates.
     */
    public void render(Rect2 region, GlyphRenderer sink) {
        RenderSettings target = new RenderSettings();
        // The decoder writes 24-bit RGB, which RgbCodec then converts to ARGB.
        target.setTint(PixelFormat.getRgb24());
        TileDecoder tileDecoder = new TileDecoder(decoder,
                new RgbCodec(new OffsetSink(origin, sink)), target, owner, paintState);
        tileDecoder.setSink(scope);
        tileDecoder.visit(region.copy());
    }

    /**
     * Moves every rectangle and point it gets by the tile origin before passing it on.
     */
    static final class OffsetSink implements GlyphRenderer {
        /**
         * The offset is fixed when the sink is built and is the same for every call.
         */
        private final int dx;
        private final int dy;
        private final GlyphRenderer next;

        OffsetSink(Point2 origin, GlyphRenderer next) {
            this.dx = origin.getCoordX();
            this.dy = origin.getCoordY();
            this.next = next;
        }

        @Override
        public void renderGlyphs(Rect2 bounds, int[] glyphs, Point2 start, Point2 end) {
            // translate works on the result of copy(), not on bounds, so the rectangle passed in
            // is not moved.
            Rect2 moved = bounds.copy();
            moved.translate(dx, dy);
            // For an origin of (256,512), a band at (0,0) to (64,8) arrives at (256,512) to
            // (320,520).
            next.renderGlyphs(moved, glyphs,
                    new Point2(start.getCoordX() + dx, start.getCoordY() + dy),
                    new Point2(end.getCoordX() + dx, end.getCoordY() + dy));
        }
    }
}
