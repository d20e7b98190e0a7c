package imaging.sdk.core.internal.codecs.jpeg.decoding;

import app.forms.core.imaging.internal.common.jpeg.ColorComponent;
import app.forms.core.imaging.internal.common.jpeg.FrameHeader;
import app.forms.core.imaging.internal.common.jpeg.TileDecoder;
import app.forms.core.internal.streams.StreamHolder;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.RenderSettings;
import app.forms.imaging.internal.core.jpeg.TileRenderer;
import app.forms.lib.imaging.core.common.decoding.ProgressiveJpegDecoder;
import imaging.sdk.core.framework.internal.shared.processing.PartialPixelBuffer;
import imaging.sdk.core.framework.internal.shared.processing.RasterInfo;
import imaging.sdk.core.graphics.jfif.JpegSource;
import sdk.core.framework.graphics.internal.common.memory.MemoryScope;

/**
 * A Huffman DCT Jpeg stream (baseline, extended or progressive) as a frame source: its regions are
 * decoded on request by the DCT decoder, band by band through the tile decoder, and handed on as
 * ARGB pixels.
 */
public final class DctJpegSource implements JpegSource {

    /**
     * The raster a stream has before it is bound to an image: no colour profiles of its own, so
     * the conversions fall back to the default SWOP and sRGB profiles.
     */
    private static final RasterInfo NO_PROFILES = new RasterInfo() {
        @Override
        public StreamHolder getSize() {
            return null;
        }

        @Override
        public boolean isTiled() {
            return false;
        }

        @Override
        public StreamHolder getBounds() {
            return null;
        }
    };

    private final ProgressiveJpegDecoder decoder;
    private final PaintState paintState;
    private final MemoryScope scope;
    /**
     * Starting at NO_PROFILES lets render and drawRegion run before setFrameHeader is called.
     */
    private RasterInfo owner = NO_PROFILES;

    /**
     * @param decoder    The decoder, its buffer already past the frame header.
     * @param paintState The options: user data and the cancellation of the decode.
     * @param scope      The memory scope that bounds the band buffers.
     */
    public DctJpegSource(ProgressiveJpegDecoder decoder, PaintState paintState, MemoryScope scope) {
        this.decoder = decoder;
        this.paintState = paintState;
        this.scope = scope;
    }

    /**
     * Binds the image the stream belongs to: its colour profiles (and tiled layout) are the ones
     * the colour conversion reads.
     */
    @Override
    public void setFrameHeader(RasterInfo owner) {
        this.owner = owner;
    }

    /**
     * 1 for a progressive frame, 0 for a sequential one.
     */
    @Override
    public int getType() {
        // This never returns 2 or 3.
        return getFrame().isProgressive() ? 1 : 0;
    }

    @Override
    public FrameHeader getFrame() {
        return decoder.getBuffer().getQuantTable();
    }

    /**
     * A DCT frame has no JPEG-LS settings.
     */
    @Override
    public ColorComponent getLsFrame() {
        return null;
    }

    @Override
    public RenderSettings getFill() {
        return decoder.getSource();
    }

    /**
     * Nothing is kept decoded: every request decodes the stream again.
     */
    @Override
    public boolean isDone() {
        return false;
    }

    @Override
    public void render(Rect2 area, RenderSettings settings, PixelConverter converter) {
        // A new tile decoder is built on each call, because isDone is false and nothing decoded is
        // kept between requests.
        TileDecoder tileDecoder = new TileDecoder(decoder, converter, settings, owner, paintState);
        tileDecoder.setSink(scope);
        // The tile decoder gets a copy of area, not the caller's rectangle.
        tileDecoder.visit(area.copy());
    }

    /**
     * Decodes the area and hands it to the renderer in one piece.
     */
    @Override
    public void drawRegion(Rect2 area, GlyphRenderer renderer) {
        PartialPixelBuffer pixels = new PartialPixelBuffer(area);
        // The renderer is set up like the tile decoder in render, with the same scope, owner and
        // options, so both paths decode alike.
        TileRenderer tileRenderer = new TileRenderer(decoder, paintState);
        tileRenderer.setScope(scope);
        tileRenderer.setOwner(owner);
        tileRenderer.render(area, pixels);
        // When no pixels were produced, the renderer is not called.
        if (pixels.getPixels() != null) {
            // The pixels span from the area's location to its right and bottom edges.
            renderer.renderGlyphs(area.copy(), pixels.getPixels(), area.getLocation(),
                    new Point2(area.getRight(), area.getBottom()));
        }
    }
}
