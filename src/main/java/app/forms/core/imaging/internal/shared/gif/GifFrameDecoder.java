package app.forms.core.imaging.internal.shared.gif;

import app.forms.imaging.formats.blocks.GifFrame;
import app.forms.imaging.formats.blocks.HeaderBlock;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.forms.core.internal.common.compression.StreamBlockReader;
import imaging.sdk.core.framework.internal.shared.processing.InterlacedTiler;
import app.forms.core.imaging.internal.runtime.helpers.TileConfig;
import imaging.sdk.core.framework.internal.shared.processing.CidFont;
import imaging.sdk.core.framework.internal.shared.processing.Visitor;
import app.forms.imaging.engine.core.progress.ListSource;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.RenderSettings;
import app.forms.imaging.drawing.Segmented;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.drawing.FrameSource;
import app.forms.imaging.drawing.PaintState;
import app.forms.core.exceptions.ClosedException;

/**
 * This decodes one GIF frame lazily. Each drawRegion call seeks back to dataOffset and decodes
 * from the start of the compressed data.
 */
public class GifFrameDecoder implements FrameSource {
    /**
     * Creates a new instance of <see cref="GifFrameDecoder"/> with the specified source data.
     * @param dataOffset    The offset of a stream where the image data starts from.
     * @param stream    The stream where the image is loaded from.
     * @param interlaced    Determines whether the image is interlaced or not.
     * @param palette   The color palette, used to decode the image.
     * @param imageWidth    The image width.
     * @param imageHeight   The image height.
     * @param frameSink The source passed on to the tiler when visiting image regions.
     * @param codeSize  The code size passed to the block reader.
     */
    public GifFrameDecoder(PixelStreamWrapper stream, long dataOffset, boolean interlaced, Segmented palette,
                           int imageWidth, int imageHeight, int codeSize, ListSource frameSink) {
        if (stream == null) {
            throw new ArgumentNullException("loadPixelsDataStream");
        } else if (palette == null) {
            throw new ArgumentNullException("pixelsPalette");
        }

        this.dataOffset = dataOffset;
        this.stream = stream;
        this.palette = palette;
        this.width = imageWidth;
        this.height = imageHeight;
        this.interlaced = interlaced;
        this.frameSink = frameSink;
        this.codeSize = codeSize;
    }

    public void setFrameContext(GifFrame frameContext) {
        this.frameContext = frameContext;
    }

    private GifFrame frameContext;

    @Override
    public RenderSettings getFill() {
        throw new NotImplementedException();
    }

    @Override
    public boolean isDone() {
        return false;
    }

    @Override
    public void render(Rect2 region, RenderSettings settings, PixelConverter target) {
        throw new NotImplementedException();
    }

    @Override
    public void drawRegion(Rect2 region, GlyphRenderer target) {
        StreamBlockReader writer;
        // The seek and the reader setup are done under the stream's sync root, so that other users
        // of the shared stream cannot move its position in between.
        synchronized (stream.getLock()) {
            //seek to the image data blocks offset.
            stream.seek(dataOffset, 0);

            //read data blocks as they are immediately following after the image header block.
            writer = new StreamBlockReader(stream, codeSize);
            writer.reset();
        }

        //The render pass maps the decoded indices to colors and passes them to the target.
        FrameRenderPass renderPass =
                new FrameRenderPass(region, this, target);

        //the decode pass reads the pixel indices from the block reader and hands them to the render pass.
        FrameDecodePass decodePass =
                new FrameDecodePass(writer, renderPass, region);

        //The decode pass read the required pixels count from stream on the visit rect method call and pass decoded pixels to pixels producer.

        Rect2 fRect = Rect2.fromCorners(0, 0, width & 0xFFFF, region.getBottom());
        if (interlaced) {
            // Interlaced frames store their rows out of order, so the tiler is also given the full
            // height to work out the row passes.
            InterlacedTiler.processRectangle(fRect,
                    width & 0xFFFF, height & 0xFFFF, decodePass, frameSink);
        } else {
            InterlacedTiler.processWithMode(fRect,
                    decodePass, frameSink);
        }
    }

    private PixelStreamWrapper stream;
    private long dataOffset;
    private int codeSize;
    private int width;
    private int height;
    private ListSource frameSink;
    private boolean interlaced;
    private Segmented palette;

//#region decoder passes
    final static class FrameRenderPass implements PixelConverter {

        private GlyphRenderer listener;
        private Rect2 bounds = new Rect2();
        private GifFrameDecoder owner;

        FrameRenderPass(Rect2 bounds, GifFrameDecoder owner, GlyphRenderer listener2) {
            bounds.copyTo(this.bounds);
            this.owner = owner;
            this.listener = listener2;
        }

        @Override
        public final void convertPixelsWithInfo(Rect2 area, byte[] indices, Point2 pt1, Point2 pt2, PaintState alpha) {
            throw new NotImplementedException();
        }

        @Override
        public final void convertPixels(Rect2 area, byte[] indices, Point2 pt1, Point2 pt2) {
            //This pass converts pixels from indices to colors and passes the ARGB colors to the assigned client class.
            //converts indices to ARGBs
            int[] colorTable = owner.palette.getOffsets();
            if (owner.frameContext != null) {
                HeaderBlock gcHdr = owner.frameContext.getGraphicControlExtension();
                if (gcHdr != null && gcHdr.isEnabled()) {
                    // The low byte of getMode is used as the transparent color index. Indices
                    // beyond the table are ignored.
                    int transIdx = gcHdr.getMode() & 0xFF;
                    if (transIdx < colorTable.length) {
                        colorTable[transIdx] = 0x0; //transparent
                    }
                }
            }

            //visit the underlying stream using the indexed visitor.
            IndexToColorMapper indrenderer = new IndexToColorMapper(indices, area, colorTable, listener);
            InterlacedTiler.processWithMode(bounds, indrenderer, owner.frameSink);
        }
    }

    final static class FrameDecodePass implements Visitor {
        private Rect2 buffer = new Rect2();
        private StreamBlockReader writer;
        private PixelConverter consumer;

        FrameDecodePass(StreamBlockReader writer, PixelConverter converter, Rect2 rect) {
            rect.copyTo(buffer);
            this.writer = writer;
            this.consumer = converter;
        }

        @Override
        public final void visit(Rect2 area) {
            int bb = area.getWidth();
            int aa = area.getHeight();
            int imgSize = bb * aa;
            // A non-positive maximum size disables this limit.
            if (TileConfig.getMaxSize() > 0 && imgSize > TileConfig.getMaxSize()) {
                throw new OutOfMemoryError();
            }

            // tmp is the part of the visited area that lies inside the requested region. Only that
            // part is passed on.
            Rect2 tmp = Rect2.intersection(area, buffer);
            byte[] buf = new byte[imgSize];
            byte[] swap = null;

            //check if the clipped area differs from the visited one.
            if (tmp.getWidth() > 0 && tmp.getHeight() > 0 && !tmp.equals(area)) {
                //create an array to store the clipped region.
                swap = new byte[tmp.getWidth() * tmp.getHeight()];
            }

            //read from stream.
            CidFont state = writer.decode(buf, imgSize);

            //ensure all bytes are read from the buffer.
            if (imgSize != state.index || (!state.enabled)) {
                throw new ClosedException("Found inconsistency in image data. The image data contained has incorrect pixels count.");
            }

            if (tmp.getWidth() > 0 && tmp.getHeight() > 0) {
                //the rect is not empty.
                Rect2 tmp2 = new Rect2(tmp.getX() - area.getX(), tmp.getTop() - area.getTop(), tmp.getWidth(), tmp.getHeight());

                //copy the clipped region out of the decoded data.
                byte[] bmp = TileConfig.copyRegion(buf,
                        bb, aa, swap, tmp2, false);

                //pass the region on in image coordinates.
                tmp2.translateByPoint(area.getLocation());
                consumer.convertPixels(tmp2, bmp, tmp2.getLocation(),
                        new Point2(tmp2.getRight(), tmp2.getBottom()));
            }
        }
    }
//#endregion
//#region render objects

    //Maps the indexed glyphs to ARGB pixels

    final static class IndexToColorMapper implements Visitor {
        private GlyphRenderer listener;
        private Rect2 bounds = new Rect2();
        private byte[] indices;
        private int[] colorTable;

        IndexToColorMapper(byte[] in_Indices, Rect2 bounds, int[] colorTable, GlyphRenderer listener) {
            this.colorTable = colorTable;
            this.indices = in_Indices;
            bounds.copyTo(this.bounds);
            this.listener = listener;
        }

        @Override
        public final void visit(Rect2 area) {
            //Converts the indexed pixels to the ARGB pixels and pass the glyphs to wrapped glyphs visitor.
            Rect2 tmp = Rect2.intersection(bounds, area);

            if (!tmp.isEmpty()) {
                int[] pixels = new int[tmp.getWidth() * tmp.getHeight()];
                //row converted to argb
                //tmp is the intersection area in the row of the indexed stream.
                for (int i = tmp.getTop(); i < tmp.getBottom(); i++) {
                    // The indices are laid out in rows of the renderer's bounds width, starting at
                    // bounds.getTop(). The output rows have the width of tmp.
                    int offset_a = (i - bounds.getTop()) * bounds.getWidth() + (tmp.getX() - bounds.getX());
                    int offset_a2 = (i - tmp.getTop()) * tmp.getWidth();
                    for (int j = 0; j < tmp.getWidth(); j++) {
                        int colorIndex = indices[offset_a + j] & 0xFF;
                        // Indices past the end of the table become 0, which is fully transparent
                        // black, instead of causing an out-of-range access.
                        pixels[offset_a2 + j] = colorIndex < colorTable.length ? colorTable[colorIndex] : 0x0;
                    }
                }
                listener.renderGlyphs(tmp, pixels, tmp.getLocation(),
                        new Point2(tmp.getRight(), tmp.getBottom()));
            }
        }
    }
//#endregion
}
