/*
 * Draws a raster image referenced by a segment set into the page's path builder. initBounds turns
 * the set's first and last points into an origin-plus-extent rectangle and stores it with
 * setMatrix, and apply sizes the image from the rectangle that getMatrix returns. If that
 * rectangle has no positive area, apply uses the image entry's own width and height, and if those
 * are empty it decodes the pixel bytes to read them. Depending on the document version, apply adds
 * the pixel bytes as they are or first wraps them with BmpFileWriter.buildBitmap; finish does
 * nothing.
 */
package app.forms.imaging.vector.rendering.handlers;

import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.render.engine.model.builder.PathBuilder;
import app.core.lib.graphics.vector.engine.outline.GeometryConverter;
import lib.imaging.sdk.core.internal.impl.page.DocumentPage;
import app.docs.formats.djvu.parser.core.segments.SegmentSet;
import app.forms.engine.core.impl.bitmap.BmpFileWriter;
import app.forms.graphics.nodes.Document;
import app.forms.graphics.nodes.Image2;
import app.forms.graphics.nodes.Transform2;
import app.forms.graphics.nodes.Node2;
import app.forms.imaging.drawing.FloatPoint;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.FloatRectangle;
import app.forms.graphics.nodes.Size;
import app.forms.core.collections.ObjectMap;

public class BitmapLayerHandler extends MapAction {

    @Override
    public void initBounds(Transform2 data, DocumentPage page) {
        // Data that castNullable does not turn into a SegmentSet leaves the bounds untouched.
        SegmentSet segments = Conversions.castNullable(data, SegmentSet.class);
        if (segments == null)
            return;

        FloatPoint topLeft = GeometryConverter.toPoint(segments.getFirst());
        FloatPoint bottomRight = GeometryConverter.toPoint(segments.getLast());
        // Width and height are differences of the two points, so first (10, 20) and last (110, 70)
        // give a rectangle at (10, 20) of size 100 by 50; a last point above or left of the first
        // gives a negative extent, which apply treats as unset.
        segments.setMatrix(
                new FloatRectangle(
                        topLeft.getX(),
                        topLeft.getY(),
                        bottomRight.getX() - topLeft.getX(),
                        bottomRight.getY() - topLeft.getY()));
    }

    @Override
    public void apply(DocumentPage page, Node2 data) {
        SegmentSet segments = Conversions.castNullable(data, SegmentSet.class);
        if (segments == null)
            return;

        Document document = page.getContext();
        ObjectMap<Integer, Image2> images = document.getSections();
        // Both a missing key and a present entry with null pixels end the call without drawing
        // anything.
        if (!images.containsKey(segments.getIndex()))
            return;

        Image2 dataString = images.get(segments.getIndex());
        if (dataString == null || dataString.getPixels() == null)
            return;

        // From version 600 the page is marked visible, which makes PathSegmentEmitter take its
        // origin from the page instead of from each matrix.
        if (document.getVersion() >= 600)
            page.setVisible(true);

        FloatPoint loc = new FloatPoint(0, 0);
        FloatRectangle bounds = segments.getMatrix();
        Size size;
        // A non-positive bounds width or height selects the image entry's own dimensions;
        // otherwise the float bounds are truncated, so 99.7 by 40.2 becomes 99 by 40.
        if (bounds.getWidth() <= 0 || bounds.getHeight() <= 0)
            size = new Size(dataString.getWidth(), dataString.getHeight());
        else
            size = new Size((int) bounds.getWidth(), (int) bounds.getHeight());

        // fall back to the dimensions stored in the encoded image
        if (size.isEmpty()) {
            // The stream is disposed in finally even if decoding or the RasterImage cast throws,
            // and try-with-resources closes the decoded image before that.
            AbstractStream strm = new ByteArraySource(dataString.getPixels());
            try {
                try (RasterImage bmp = (RasterImage) RasterImage.loadFromSource(strm)) {
                    size = new Size(bmp.getWidth(), bmp.getHeight());
                }
            } finally {
                strm.dispose();
            }
        }

        PathBuilder textHdc = page.getDocument();
        // Below version 500 the stored pixel bytes go to the builder directly; from 500 they are
        // wrapped in a bitmap whose header uses the entry's width, height and depth.
        if (document.getVersion() < 500)
            textHdc.addImageData(new FloatRectangle(loc, size), dataString.getPixels());
        else {
            // Width and height are narrowed to short here, so values above 32767 wrap to negative
            // numbers.
            byte[] bmp = BmpFileWriter.buildBitmap(12,
                    (short) dataString.getWidth(),
                    (short) dataString.getHeight(),
                    (short) 1,
                    dataString.getDepth(),
                    null, dataString.getPixels());
            textHdc.addImageData(new FloatRectangle(loc, size), bmp);
        }
    }

    @Override
    public void finish(DocumentPage page, Node2 data) {
    }
}
