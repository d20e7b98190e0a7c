/*
 * Replays an EMF record stream held by a RasterLayer into a tree of drawing shapes. applyTo sizes
 * the page from the option values plus twice their margins, converted at 96. It then adds a
 * content node whose transform maps the source frame onto the page, offset by the margins. A
 * background fill may be added before the records are replayed into that node. Records come either
 * from an in-memory render list or from the shared stream read under its lock. renderMode decides
 * both the background rule and whether a watermark is added, and each applyTo call replaces the
 * image and background fields.
 */
package app.forms.imaging.internal.core.export2;

import app.forms.core.codec.internal.BaseHolder.RectUtils;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import imaging.engine.core.internal.render.common.painting.WatermarkPainter;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.lib.common.graphics.core.drawing.SolidBrush;
import app.forms.core.shapes.ImageSegment;
import app.forms.core.shapes.Shape2;
import app.forms.engine.drawing.model.shapes.CompositeNode;
import app.forms.engine.drawing.model.shapes.GlyphGroup;
import app.forms.engine.drawing.model.shapes.PathBuilder;
import app.forms.engine.drawing.model.shapes.ShapeElement;
import app.forms.engine.drawing.model.shapes.Rotator;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.render.graphics.image.EmfRenderer;
import app.forms.core.imaging.formats.emf.writers.EmfRecordReader;
import app.forms.render.graphics.core.ops.RecordPlayer;
import app.forms.engine.drawing.impl.util.NumberUtil;
import app.forms.imaging.emf.RasterLayer;
import app.forms.imaging.records.StreamState;
import app.forms.imaging.drawing.FloatRectangle;
import app.forms.imaging.core.PixelStreamWrapper;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;

public class EmfPageRasterizer extends WatermarkPainter {
    private Rotator image;
    private final int renderMode;
    private Color2 background = Color2.TRANSPARENT;
    private final RasterLayer surface;

    public EmfPageRasterizer(RasterLayer rasterContext, int renderMode) {
        this.surface = rasterContext;
        this.renderMode = renderMode;
    }

    /**
     * Scale is target size over source pixel size, and the source's left/top is translated to the
     * origin before the (f3, f4) offset. Example: left 10, width 200, f = 400 gives f5 = 2 and a
     * first x-translation of -20. A zero source width or height makes the float scale infinite or
     * NaN.
     */
    public static AffineMatrix createTransform(StreamState streamState, float f, float f2, float f3, float f4) {
        FloatRectangle pixelRect = RectUtils.toPixelRect(streamState);
        float f5 = f / pixelRect.getWidth();
        float f6 = f2 / pixelRect.getHeight();
        AffineMatrix affineMatrix = new AffineMatrix();
        affineMatrix.translate(-pixelRect.getLeft() * f5, -pixelRect.getTop() * f6, 0);
        affineMatrix.translate(f3, f4, 0);
        affineMatrix.setScale(f5, f6);
        return affineMatrix;
    }

    public static EmfRenderer renderToBitmap(RasterLayer context, PixelStreamWrapper stream,
                                             int startIndex, ImageSegment options) {
        EmfRenderer graphics = new EmfRenderer(context.getImage().getKind());
        RecordPlayer player = new RecordPlayer(context.getImage(), graphics, startIndex, options, context);

        // With an empty buffer the prepared render list is played and the stream is never touched.
        if (context.isBufferEmpty()) {
            player.playRecords(context.getRenderList());
            return graphics;
        }

        // The stream's lock is held so concurrent renders cannot interleave seeks and reads on the
        // shared stream.
        synchronized (context.getStream().getLock()) {
            // Reading starts at the offset given by the image's size value.
            stream.seek(context.getImage().getSize(), 0);
            EmfRecordReader decoder = new EmfRecordReader(stream);
            decoder.begin(context.getImage());

            while (!decoder.isAtEnd()) {
                Frame2 record = decoder.readNextRecord();
                // Null records are skipped rather than stopping the loop.
                if (record != null) {
                    player.playRecord(record);
                }
            }
            decoder.reset();
        }

        return graphics;
    }

    public static void renderInto(CompositeNode target, RasterLayer context, PixelStreamWrapper stream,
                                  int startIndex, ImageSegment options) {
        // All elements built by the renderer are attached to target as a single child.
        target.addChild(renderToBitmap(context, stream, startIndex, options).buildElements());
    }

    @Override
    public Rotator applyTo(Shape2 li) {
        // A wrong option type is rejected before any field is changed.
        if (!(li instanceof ImageSegment)) {
            throw new ArgumentException(StringUtils2.concatAll(
                    "options class = ", li.getClass().getName(), " is not EmfRasterizationOptions"));
        }

        ImageSegment options = (ImageSegment) li;
        // Example: getOpacity 100 and getMiter 10 give toPixels(120, 96.0); height is built the
        // same way from getStrokeWidth and getTolerance.
        float width = (float) NumberUtil.toPixels(
                li.getOpacity() + 2 * li.getMiter(), 96.0);
        float height = (float) NumberUtil.toPixels(
                li.getStrokeWidth() + 2 * li.getTolerance(), 96.0);

        this.image = new Rotator(width, height);
        this.background = new Color2(options.getFill().getArgb());

        ShapeElement content = new ShapeElement();
        // The content transform maps the source frame onto the page's getX/getY size, offset by
        // the options' getMiter and getTolerance margins.
        content.setSink(createTransform(
                surface.getImage().getKind(), image.getX(), image.getY(),
                options.getMiter(), options.getTolerance()));
        image.addChild(content);

        // && binds before ||: mode 0 fills when the background differs from TRANSPARENT, mode 1
        // fills when it is not transparent, and other modes never fill.
        if (renderMode == 0 && Color2.differs(background, Color2.TRANSPARENT)
                || renderMode == 1 && !background.isTransparent()) {

            // Background fill over the whole page, drawn with the inverse of the content transform
            ShapeElement fill = new ShapeElement();
            GlyphGroup leafRun = new GlyphGroup();
            leafRun.setStyle(new SolidBrush(background));

            PathBuilder path = new PathBuilder();

            // The fill rectangle is given in page coordinates, so the inverse content transform
            // cancels the content mapping. If inversion yields null, the fill keeps its default
            // transform.
            AffineMatrix inverse = content.getImage().copy().invert();
            if (inverse != null) {
                fill.setSink(inverse);
            }

            // These four corners cover the whole page, from (0,0) to (getX, getY).
            path.addPolyline(new FloatPoint[]{
                    new FloatPoint(0.0f, 0.0f),
                    new FloatPoint(0.0f, image.getY()),
                    new FloatPoint(image.getX(), image.getY()),
                    new FloatPoint(image.getX(), 0.0f)});

            leafRun.addChild(path);
            fill.addChild(leafRun);
            // The fill is added before the records are replayed, so it comes first among content's
            // children.
            content.addChild(fill);
        }

        renderInto(content, surface, surface.getStream(), 0, options);

        // A watermark is added in every mode except 1.
        if (renderMode != 1) {
            WatermarkPainter.addWatermark(image, surface, Color2.TRANSPARENT);
        }

        return image;
    }
}
