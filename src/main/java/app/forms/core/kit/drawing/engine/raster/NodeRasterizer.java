/*
 * Renders parts of a scene tree into bitmaps. It uses the visit methods of CanvasRenderer, gated
 * by a `suppressed` flag, so that one tree walk draws everything up to a chosen node and then
 * stops. `render` draws the whole tree until a given FrameImage has been painted, crops the
 * frame's area and resamples it to the pixel size of the frame's own image data. `flattenBrush`
 * draws what lies beneath a group and bakes the group's translucent fill into a new image brush.
 * The fields `frameImage` and `pendingGroup` pick the stop node, and `suppressed` and
 * `groupChanged` carry the stop state from one visit to the next.
 */
package app.forms.core.kit.drawing.engine.raster;

import app.forms.lib.common.graphics.core.drawing.Brush;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.lib.common.graphics.core.drawing.EmbeddedFont;
import app.forms.lib.common.graphics.core.drawing.SolidBrush;
import app.forms.lib.common.graphics.core.drawing.StyledElement;
import app.forms.engine.runtime.internal.common.imaging.ImageCodecRegistry;
import app.forms.engine.drawing.impl.util.NumberUtil;
import app.forms.imaging.drawing.core.image.ImageFormat;
import app.forms.system.graphics.core.drawing2d.GlyphPath;
import app.forms.core.internal.port.system.geometry.AbstractImageEncoder;
import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.core.internal.port.system.geometry.PaintPresets;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.internal.port.system.geometry.TextureBrush;
import app.forms.core.internal.port.system.geometry.Position;
import app.forms.core.internal.port.system.geometry.IntRectangle;
import app.forms.core.internal.port.system.geometry.RenderContext;
import app.forms.system.drawing.impl.util.PaintFactory;
import app.forms.graphics.drawing.engine.bitmap.CatalogChangeListener;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.engine.drawing.model.shapes.BezierCurve;
import app.forms.engine.drawing.model.shapes.ElementContext;
import app.forms.engine.drawing.model.shapes.ChartLink;
import app.forms.engine.drawing.model.shapes.ChartView;
import app.forms.engine.drawing.model.shapes.PathBuilder;
import app.forms.engine.drawing.model.shapes.DrawContext;
import app.forms.engine.drawing.model.shapes.FrameImage;
import app.forms.engine.drawing.model.shapes.GlyphGroup;
import app.forms.engine.drawing.model.shapes.SceneNode;
import app.forms.engine.drawing.model.shapes.PathLabel;
import app.forms.engine.drawing.model.shapes.PointLabel;
import app.forms.engine.drawing.model.shapes.Rotator;
import app.forms.engine.drawing.model.shapes.ShapeElement;
import app.forms.engine.drawing.model.shapes.Square;
import app.forms.engine.drawing.model.shapes.TextNode;
import app.forms.engine.render.core.rendering.CanvasRenderer;
import app.forms.engine.render.core.rendering.PathRecordHandler;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.runtime.platform.io.ByteArraySource;

/**
 * Renders the drawing into bitmaps:
 * <ul>
 *   <li>rasterizes everything drawn up to and including a {@link FrameImage} into a new {@link FrameImage};</li>
 *   <li>replaces a translucent fill of a {@link GlyphGroup} by an image brush blended over what lies beneath it.</li>
 * </ul>
 * While {@code suppressed} is set, visited nodes are not drawn.
 */
final class NodeRasterizer extends CanvasRenderer {
    /**
     * Decides whether a fill would let the content beneath show through, so that `flattenBrush`
     * can skip opaque fills. Brush types other than 0 and 2 always count as opaque.
     */
    private static boolean isTranslucent(Brush brush) {
        switch (brush.getType()) {
            case 0: // solid color
                // A solid color is translucent when its alpha is anything below fully opaque, for
                // example 128.
                return ((SolidBrush)brush).getColor().getAlpha() != 255;
            case 2: { // image
                // The image brush's bytes are decoded into a temporary image that the finally
                // block disposes, even on the early return.
                CatalogChangeListener image = new CatalogChangeListener(((EmbeddedFont)brush).getData());
                try {
                    // A pixel format without an alpha bit cannot hold transparency, so the pixel
                    // scan below is skipped.
                    if (!AbstractImageEncoder.hasAlphaBit(image.getFrame().getPixelFormat()))
                        return false;

                    return image.toPixelData(false, false).isFlag();
                } finally {
                    image.dispose();
                }
            }
            default:
                return false;
        }
    }
    //---------------------------------------------------------------------------
    private GlyphGroup pendingGroup;
    /**
     * Once `suppressed` is set, every gated visit method returns without drawing until the flag is
     * cleared. `groupChanged` lets the end of the stop group through even while `suppressed` is
     * set.
     */
    private boolean suppressed, groupChanged;
    /**
     * The node at which `render` stops drawing. The frame itself is still drawn.
     */
    private FrameImage frameImage;

    //---------------------------------------------------------------------------
    @Override
    public final void visitLineBreak(Rotator node) {
        // Each gated visit method follows the same pattern: it returns without drawing while
        // `suppressed` is set and otherwise defers to CanvasRenderer.
        if (suppressed)
            return;
        super.visitLineBreak(node);
    }

    @Override
    public final void visitDocument(DrawContext node) {
        if (suppressed)
            return;
        super.visitDocument(node);
    }

    @Override
    public final void visitParagraph(GlyphGroup node) {
        if (suppressed)
            return;
        // Reaching the pending group turns suppression on before `super` runs. The group's own
        // visit still happens, but any children it dispatches through these overrides are skipped.
        if (node == pendingGroup)
            suppressed = true;
        // Set on every group start that is not already suppressed. The matching `visitGroupEnd`
        // can then pass the end of the stop group through to `super`, keeping its start and end
        // paired.
        groupChanged = true;
        super.visitParagraph(node);
    }

    @Override
    public final void visitSpan(Square node) {
        if (suppressed)
            return;
        super.visitSpan(node);
    }

    @Override
    public final void visitBreak(PathBuilder node) {
        if (suppressed)
            return;
        super.visitBreak(node);
    }

    @Override
    public final void visitChartLink(ChartLink node) {
        if (suppressed)
            return;
        super.visitChartLink(node);
    }

    @Override
    public final void visitFrameImage(FrameImage node) {
        if (suppressed)
            return;
        // The frame is drawn first and only then does suppression begin, so the output holds the
        // frame and everything drawn before it.
        super.visitFrameImage(node);
        if (node == frameImage)
            suppressed = true;
    }

    @Override
    public final void visitPointLabel(PointLabel node) {
        if (suppressed)
            return;
        super.visitPointLabel(node);
    }

    @Override
    public final void visitRotator(Rotator node) {
        if (suppressed)
            return;
        super.visitRotator(node);
    }

    @Override
    public final void visitChart(ChartView node) {
        if (suppressed)
            return;
        super.visitChart(node);
    }

    @Override
    public final void visitShapeEnd(ShapeElement node) {
        if (suppressed)
            return;
        super.visitShapeEnd(node);
    }

    @Override
    public final void visitBezierCurve(BezierCurve node) {
        if (suppressed)
            return;
        super.visitBezierCurve(node);
    }

    @Override
    public final void visitPathLabel(PathLabel node) {
        if (suppressed)
            return;
        super.visitPathLabel(node);
    }

    @Override
    public final void visitPathEnd(PathBuilder builder) {
        if (suppressed)
            return;
        super.visitPathEnd(builder);
    }

    @Override
    public final void visitGroupEnd(GlyphGroup node) {
        // While suppressed, only the end whose start was just visited (flag still true) is passed
        // on. Ends of enclosing groups come with the flag already cleared and are dropped.
        if (suppressed && !groupChanged)
            return;
        groupChanged = false;
        super.visitGroupEnd(node);
    }

    @Override
    public final void visitText(TextNode node) {
        if (suppressed)
            return;
        super.visitText(node);
    }

    @Override
    public final void visitShapeStart(ShapeElement node) {
        if (suppressed)
            return;
        super.visitShapeStart(node);
    }

    //---------------------------------------------------------------------------
    public final FrameImage render(FrameImage image) {
        // Stored so that `visitFrameImage` can recognise the node at which drawing stops.
        frameImage = image;
        SceneNode root = image;
        // The walk climbs to the topmost ancestor, which is treated as the Rotator that sizes the
        // full canvas.
        while (root.getParent() != null)
            root = root.getParent();

        Rotator rotator = Conversions.cast(root, Rotator.class);

        FloatRectangle bounds;
        // The frame's encoded image is decoded only to read its pixel width and height. Those
        // become the size of the final bitmap.
        ByteArraySource stream = new ByteArraySource(image.getImageData());
        try {
            AbstractImageEncoder enc = AbstractImageEncoder.loadImage(stream);
            try {
                bounds = new FloatRectangle(0.0F, 0.0F, enc.getSize().getWidth(), enc.getSize().getHeight());
            } finally {
                if (enc != null)
                    enc.dispose();
            }
        } finally {
            stream.dispose();
        }

        FloatRectangle boundsMm = image.getSize();
        // The full-scene canvas uses the root's `getDegreesX` and `getDegreesY` as its pixel
        // dimensions.
        BufferedBitmap src = new BufferedBitmap(rotator.getDegreesX(), rotator.getDegreesY());
        try {
            RenderContext ctxSrc = RenderContext.fromEncoder(src);
            try {
                // Draws the tree until the target frame has been painted, which sets `suppressed`
                // and skips everything after it.
                renderTree(rotator, ctxSrc);

                // The crop size is the frame's anchor size, clamped to the root's extent. For
                // example, an anchor 500 wide with a root X of 400 gives w = 400.
                int w = NumberUtil.round(MathUtils.minFloat(image.getAnchor().getWidth(), rotator.getX()));
                int h = NumberUtil.round(MathUtils.minFloat(image.getAnchor().getHeight(), rotator.getY()));

                BufferedBitmap dst = new BufferedBitmap(w, h);
                try {
                    RenderContext ctxDst = RenderContext.fromEncoder(dst);
                    try {
                        // Page unit 3 at scale 1 is set on this context and on the resample
                        // context alike, so both interpret coordinates the same way.
                        ctxDst.setPageUnit(3);
                        ctxDst.setPageScale(1.0F);

                        // Move the frame's top left corner to the origin.
                        ctxDst.translate(-boundsMm.toPoint().getX(), -boundsMm.toPoint().getY());

                        // Undo the transform of the source context.
                        AffineMatrix matrix = ctxSrc.getAffineTransform();
                        // The source context's transform is inverted and applied, so the bitmap
                        // drawn under the translation lands with the frame's corner at the
                        // destination origin.
                        matrix.invert();
                        ctxDst.multiplyTransformDefault(matrix);

                        ctxDst.drawImageAtPoint(src, FloatPoint.EMPTY);
                    } finally {
                        ctxDst.dispose();
                    }

                    // The resample bitmap has the pixel size of the frame's original image, so the
                    // returned frame keeps that resolution.
                    BufferedBitmap resample = new BufferedBitmap(Conversions.toInt(Float.valueOf(bounds.getWidth()), 13),
                        Conversions.toInt(Float.valueOf(bounds.getHeight()), 13));
                    try {
                        RenderContext ctxResample = RenderContext.fromEncoder(resample);
                        try {
                            ctxResample.setPageUnit(3);
                            ctxResample.setPageScale(1.0F);

                            // The scale is original pixels divided by the frame size converted at
                            // 96.0. For example, 200 px over a converted width of 100 gives sx =
                            // 2, stretching the 100-wide crop to fill 200 pixels.
                            double sx = bounds.getWidth() / NumberUtil.toPixels(boundsMm.getWidth(), 96.0);
                            double sy = bounds.getHeight() / NumberUtil.toPixels(boundsMm.getHeight(), 96.0);
                            ctxResample.scale((float) sx, (float) sy);

                            // The compositing mode is set before the crop is drawn, so it governs
                            // how the crop's pixels are written into the new bitmap.
                            ctxResample.setCompositingMode(0);
                            ctxResample.drawImageAtPoint(dst, FloatPoint.EMPTY);
                        } finally {
                            ctxResample.dispose();
                        }

                        ByteArraySource pngStream = new ByteArraySource();
                        try {
                            resample.save(pngStream, ImageFormat.getPng());
                            // The stream is rewound after saving, before its bytes are read out.
                            pngStream.seek(0L, 0);
                            // The new frame reuses the original's point, anchor, result, bounds
                            // and style. Only the pixels are replaced by the PNG.
                            FrameImage result = new FrameImage(image.getPoint(), image.getAnchor(),
                                pngStream.toByteArray(), image.getResult(), image.getBounds());
                            result.setStyle(image.getStyle());
                            return result;
                        } finally {
                            pngStream.dispose();
                        }
                    } finally {
                        resample.dispose();
                    }
                } finally {
                    dst.dispose();
                }
            } finally {
                ctxSrc.dispose();
            }
        } finally {
            src.dispose();
        }
    }

    //---------------------------------------------------------------------------
    /**
     * Replaces a translucent fill of the group by an image brush that holds
     * the fill blended over what is drawn beneath the group.
     */
    public final void flattenBrush(GlyphGroup group) {
        // Returns without change for a null group, a group without style, or a fill that
        // `isTranslucent` reports as opaque.
        SceneNode root = group;
        if (group == null)
            return;
        if (group.getStyle() == null)
            return;
        if (!isTranslucent(group.getStyle()))
            return;

        // Type 0 is the solid-color branch. It ends with its own return, so the image branch below
        // is never reached for it.
        if (group.getStyle().getType() == 0) {
            // The group's bounds are measured before any drawing. Later they give the tile size
            // and the brush offset.
            FloatRectangle bounds = new ElementContext().begin(group);
            while (root.getParent() != null)
                root = root.getParent();

            Rotator rotator = Conversions.cast(root, Rotator.class);
            BufferedBitmap canvas = new BufferedBitmap(rotator.getDegreesX(), rotator.getDegreesY());
            try {
                RenderContext ctx = RenderContext.fromEncoder(canvas);
                try {
                    // The canvas is first filled with a preset paint, so anything the scene leaves
                    // uncovered has a defined backdrop.
                    ctx.fillRectangleIntRect(PaintPresets.getPrimary(), new IntRectangle(Position.ORIGIN, canvas.getSize()));

                    // Draw everything beneath the group, then the group itself.
                    pendingGroup = group;
                    // With `pendingGroup` set, this walk stops at the group, so the canvas holds
                    // only what lies beneath it.
                    renderTree(rotator, ctx);
                    // Suppression is cleared and the stop node dropped before the second walk.
                    // Otherwise drawing the group alone would still be blocked.
                    suppressed = false;
                    pendingGroup = null;
                    // The group is drawn with its translucent fill over the canvas, giving the
                    // blended result the brush will hold.
                    renderTree(group, ctx);

                    AffineMatrix scale = new AffineMatrix();
                    // The group's size is scaled by 4/3 here and by 0.75 in the brush transform
                    // below, and the two factors cancel. For example, a 30 × 15 size becomes 40 ×
                    // 20.
                    scale.scale(1.3333334F, 1.3333334F, 0);
                    FloatPoint[] corner = {bounds.getSize().toPoint()};
                    scale.transformAll(corner);
                    // The tile size is the ceiling of the scaled corner, so the tile covers every
                    // partially covered pixel.
                    int width = Conversions.toInt(MathUtils.ceil(corner[0].getX()), 14);
                    int height = Conversions.toInt(MathUtils.ceil(corner[0].getY()), 14);
                    // The fraction is zero or negative because width is at least the scaled size.
                    // For example, 41.333 rounds up to 42, giving fracX of about -0.016.
                    float fracX = (corner[0].getX() - width) / corner[0].getX();
                    float fracY = (corner[0].getY() - height) / corner[0].getY();

                    BufferedBitmap tile = new BufferedBitmap(width, height);
                    try {
                        RenderContext tileCtx = RenderContext.fromEncoder(tile);
                        try {
                            ByteArraySource stream = new ByteArraySource();
                            try {
                                AffineMatrix tileTransform = tileCtx.getAffineTransform();
                                FloatPoint[] origin = {bounds.toPoint()};
                                scale.transformAll(origin);
                                // Shifting by the scaled group origin puts the group's top-left
                                // area of the canvas at the tile's origin.
                                tileTransform.translate(-origin[0].getX(), -origin[0].getY(), 0);
                                tileCtx.setTransform(tileTransform);
                                tileCtx.drawImageXY(canvas, 0, 0);
                                // The tile is encoded with quality 100, and those bytes become the
                                // data of the new image brush.
                                ImageCodecRegistry.encode(tile, stream, 100);

                                StyledElement brush = new EmbeddedFont(stream.toByteArray());
                                // The brush is placed at the group's origin, then scaled by 0.75 ×
                                // (1 + frac). For example, fracX = -0.016 gives about 0.738, which
                                // maps the rounded-up tile back onto the group's size.
                                brush.getStyle().translate(bounds.getX(), bounds.getY(), 0);
                                AffineMatrix brushScale = new AffineMatrix();
                                brushScale.scale(fracX * 0.75F + 0.75F, fracY * 0.75F + 0.75F, 0);
                                brush.getStyle().multiply(brushScale, 0);
                                // From here on the group has an image fill, so `isTranslucent` on
                                // the new style goes through its image case.
                                group.setStyle(brush);
                            } finally {
                                stream.dispose();
                            }
                        } finally {
                            tileCtx.dispose();
                        }
                    } finally {
                        tile.dispose();
                    }
                } finally {
                    ctx.dispose();
                }
            } finally {
                canvas.dispose();
            }
            return;
        }

        // The image branch runs only when the brush data has an alpha channel and the pixel check
        // reports transparency. The same conditions are tested in `isTranslucent`.
        if (group.getStyle().getType() == 2) {
            EmbeddedFont imageBrush = (EmbeddedFont)group.getStyle();
            CatalogChangeListener source = new CatalogChangeListener(imageBrush);
            try {
                if (!AbstractImageEncoder.hasAlphaBit(source.getFrame().getPixelFormat()))
                    return;
                if (!source.toPixelData(false, false).isFlag())
                    return;

                // As in the solid branch, the walk below stops at the group, so the canvas holds
                // only what lies beneath it.
                pendingGroup = group;
                while (root.getParent() != null)
                    root = root.getParent();

                Rotator rotator = Conversions.cast(root, Rotator.class);
                BufferedBitmap canvas = new BufferedBitmap(rotator.getDegreesX(), rotator.getDegreesY());
                try {
                    RenderContext ctx = RenderContext.fromEncoder(canvas);
                    try {
                        renderTree(rotator, ctx);
                        // After the scene walk the transform is reset and the page unit restored,
                        // so the later steps start from a known state.
                        ctx.resetTransform();
                        ctx.setPageUnit(3);
                        ctx.setPageScale(1.0F);

                        AffineMatrix brushTransform = imageBrush.getStyle();
                        // A group without its own matrix is treated as identity. Both matrices are
                        // inverted to map from page space into brush space.
                        AffineMatrix groupMatrix = group.getImage() != null ? group.getImage().copy() : new AffineMatrix();
                        AffineMatrix brushMatrix = brushTransform.copy();
                        groupMatrix.invert();
                        brushMatrix.invert();

                        PathRecordHandler collector = new PathRecordHandler();
                        // The group's outline is collected as one path. It is then moved into the
                        // brush's image space and scaled by 0.75.
                        group.accept(collector);
                        GlyphPath path = collector.getPath();
                        path.transform(brushMatrix);
                        path.transform(new AffineMatrix(0.75F, 0.0F, 0.0F, 0.75F, 0.0F, 0.0F));

                        // The texture brush for the original fill gets the same inverse brush
                        // transform and 0.75 scale as the path, so the two stay aligned.
                        TextureBrush fill = (TextureBrush)PaintFactory.createBrush(group.getStyle());
                        fill.applyTransform(brushMatrix);
                        fill.prependMatrix(new AffineMatrix(0.75F, 0.0F, 0.0F, 0.75F, 0.0F, 0.0F));

                        // Bounding box of the path.
                        FloatPoint[] points = path.getPoints();
                        // Only the first `count` entries of the points array are read.
                        int count = path.getPointCount();
                        float maxX;
                        float maxY;
                        float minY;
                        float minX;
                        // An empty path gives an all-zero box, which makes the target image 0 × 0.
                        if (count > 0) {
                            maxX = points[0].getX();
                            maxY = points[0].getY();
                            minY = maxY;
                            minX = maxX;
                        } else {
                            maxX = 0.0F;
                            minX = 0.0F;
                            maxY = 0.0F;
                            minY = 0.0F;
                        }
                        for (int i = 0; i < count; i++) {
                            FloatPoint point = points[i];
                            if (minX > point.getX())
                                minX = point.getX();
                            if (minY > point.getY())
                                minY = point.getY();
                            if (maxX < point.getX())
                                maxX = point.getX();
                            if (maxY < point.getY())
                                maxY = point.getY();
                        }
                        // The bounding box is scaled back by 4/3, undoing the 0.75 applied to the
                        // path.
                        float left = minX * 4.0F / 3.0F;
                        float right = maxX * 4.0F / 3.0F;
                        float top = minY * 4.0F / 3.0F;
                        float bottom = maxY * 4.0F / 3.0F;

                        // Enlarge the image when the brush is scaled down.
                        float scaleX = MathUtils.absFloat(brushMatrix.toArray()[0] * groupMatrix.toArray()[0] * 0.75F);
                        // The scale of the final brush on each axis is the product of the inverse
                        // brush scale, the inverse group scale and 0.75.
                        float scaleY = MathUtils.absFloat(brushMatrix.toArray()[3] * groupMatrix.toArray()[3] * 0.75F);
                        float factorX;
                        float factorY;
                        if (scaleX != 0.0F && scaleX < 1.0F)
                            factorX = 1.0F / scaleX;
                        else
                            factorX = 1.0F;
                        // A scale below 1 shrinks the image, so the bitmap is enlarged by its
                        // reciprocal. For example, 0.5 gives a factor of 2. A zero scale keeps
                        // factor 1 to avoid dividing by zero.
                        if (scaleY != 0.0F && scaleY < 1.0F)
                            factorY = 1.0F / scaleY;
                        else
                            factorY = 1.0F;

                        // Width is the box width times the factor. For example, a box 90 wide with
                        // factor 2 gives 180.
                        int width = Conversions.toInt((right - left) * factorX, 13);
                        int height = Conversions.toInt((bottom - top) * factorY, 13);

                        CatalogChangeListener target = new CatalogChangeListener(width, height);
                        try {
                            RenderContext targetCtx = RenderContext.fromEncoder(target.getFrame());
                            try {
                                targetCtx.setPageUnit(3);
                                targetCtx.setPageScale(1.0F);
                                // The transforms are applied in order: a one-unit shift, both
                                // inverses, 0.75, then the enlargement. This maps the canvas into
                                // the enlarged brush image.
                                targetCtx.translate(-1.0F, 0.0F);
                                targetCtx.multiplyTransformDefault(brushMatrix);
                                targetCtx.multiplyTransformDefault(groupMatrix);
                                targetCtx.scaleTransform(0.75F, 0.75F, 1);
                                targetCtx.scaleTransform(factorX, factorY, 1);
                                // The scene beneath the group is drawn first, and the transform is
                                // reset before the fill is painted over it.
                                targetCtx.drawImageXY(canvas, 0, 0);
                                targetCtx.resetTransform();

                                // Path and fill get the same enlargement as the canvas, so the
                                // fill covers the same pixels.
                                path.transform(new AffineMatrix(factorX, 0.0F, 0.0F, factorY, 0.0F, 0.0F));
                                fill.prependMatrix(new AffineMatrix(factorX, 0.0F, 0.0F, factorY, 0.0F, 0.0F));
                                // The original translucent texture is painted over the backdrop,
                                // baking the blend into the image.
                                targetCtx.fillPath(fill, path);

                                ByteArraySource stream = new ByteArraySource();
                                try {
                                    // The result is saved with the source image's color type, so
                                    // the brush keeps the same kind of color data.
                                    target.saveToStream(stream, source.getColorType());
                                    EmbeddedFont flattened = new EmbeddedFont(stream.toByteArray());
                                    flattened.setDepth(imageBrush.getDepth());
                                    // Scaling the transform by 1 / factor offsets the enlarged
                                    // bitmap. For example, factor 2 halves it, so the brush still
                                    // covers the same area.
                                    imageBrush.getStyle().scale(1.0F / factorX, 1.0F / factorY, 0);
                                    flattened.setStyle(imageBrush.getStyle());
                                    flattened.setLowestY(imageBrush.getLowestY());
                                    // The group's fill is replaced by the flattened brush, which
                                    // keeps the depth and `lowestY` of the original.
                                    group.setStyle(flattened);
                                } finally {
                                    stream.dispose();
                                }
                            } finally {
                                targetCtx.dispose();
                            }
                        } finally {
                            target.dispose();
                        }
                    } finally {
                        ctx.dispose();
                    }
                } finally {
                    canvas.dispose();
                }
            } finally {
                source.dispose();
            }
        }
    }
}
