/*
 * Renders a page into a pixel buffer and hands it, one clipped tile at a time, to a glyph
 * renderer. Each drawRegion call builds a TileRenderer and passes it, with the requested bounds
 * and the page, to InterlacedTiler.processWithMode as its visitor. The TileRenderer renders the
 * page once when it is constructed and keeps the result. For each visited rectangle it clips to
 * the requested bounds, copies the covered pixels into a packed int buffer and passes them on with
 * the region's corner points.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.tiles;

import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import imaging.sdk.core.framework.internal.shared.processing.InterlacedTiler;
import imaging.sdk.core.framework.internal.shared.processing.Visitor;
import sdk.core.framework.graphics.internal.common.memory.AllocatorFactory;
import app.docs.formats.djvu.parser.core.chunks.StatusRecord;
import app.imaging.engine.image.raster.base.bitmap.PixelStorage;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.RenderSettings;
import app.forms.imaging.drawing.FrameSource;
import app.forms.imaging.djvu.PageView;

public class EncodingSourceBase implements FrameSource {

    private PageView page;
    private int pageIndex = 1;

    public EncodingSourceBase(PageView page, int pageIndex) {
        this.page = page;
        this.pageIndex = pageIndex;
    }

    @Override
    public RenderSettings getFill() {
        throw new NotImplementedException();
    }

    @Override
    public boolean isDone() {
        return false;
    }

    @Override
    public void render(Rect2 bounds, RenderSettings settings, PixelConverter colorConverter) {
        throw new NotImplementedException();
    }

    @Override
    public void drawRegion(Rect2 bounds, GlyphRenderer glyphRenderer) {
        // A new TileRenderer is built on every call, so the page is rendered again for each
        // drawRegion.
        InterlacedTiler.processWithMode(bounds,
                new TileRenderer(page, pageIndex, bounds, glyphRenderer), page);
    }

    final static class TileRenderer implements Visitor {
        private PageView page;
        private int pageIndex;
        private Rect2 bounds = new Rect2();
        private final GlyphRenderer glyphRenderer;
        private PixelStorage storage;

        public TileRenderer(PageView page, int pageIndex, Rect2 bounds, GlyphRenderer glyphRenderer) {
            this.page = page;
            this.pageIndex = pageIndex;
            // The clip rectangle is copied into this renderer's own Rect2 instead of keeping the
            // caller's instance.
            bounds.copyTo(this.bounds);
            this.glyphRenderer = glyphRenderer;

            StatusRecord status = page.getStatus();
            // The render rectangle is built from zeros and the status record's origin values, with
            // a null third argument; storage may come back null, which visit handles.
            storage = page.render(new Rect2(0, 0, status.getOriginX(), status.getOriginY()), pageIndex, null);
        }

        @Override
        public final void visit(Rect2 bounds) {
            // Tiles partly outside the requested bounds are cut down to the overlap, and a tile
            // with no overlap is skipped.
            bounds = Rect2.intersection(this.bounds, bounds);

            if (!bounds.isEmpty()) {
                int w = bounds.getWidth();
                int x = bounds.getX();
                int h = bounds.getHeight();
                int y = bounds.getTop();
                // One int per pixel: a clipped tile 32 wide and 16 high needs 512 entries.
                int sz = w * h;
                // Without rendered storage the clipped region is handed to the tiler again with a
                // TileFiller, and no pixels are copied.
                if (storage == null) {
                    InterlacedTiler.processWithMode(bounds, new TileFiller(0, w, h, bounds, glyphRenderer), page);
                    return;
                }
                int[] buffer = (int[]) AllocatorFactory.forType(0).allocateObject(int.class, sz);
                Point2 lt;
                // The allocator's array may be larger than requested; any length of at least w*h
                // is accepted, and a shorter one raises OutOfMemoryError.
                if (buffer.length >= sz) {

                    // Offset 0 with stride w packs the rows back to back, so row r of the tile
                    // starts at index r*w.
                    storage.copyRegion(x, y, w, h, buffer, 0, w);
                    lt = bounds.getLocation();
                    // The renderer gets the clipped bounds, the pixels, the top-left point and a
                    // point built from the right and bottom edges.
                    glyphRenderer.renderGlyphs(bounds, buffer, lt, new Point2(bounds.getRight(), bounds.getBottom()));

                } else {
                    throw new OutOfMemoryError("Can not allocate memory for DJVU processing");
                }
            }
        }
    }
}
