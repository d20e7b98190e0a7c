/*
 * Draws a Shape with a DashedStroke onto the Graphics2D of a Graphics2DCanvas. drawPath snapshots
 * the graphics and brush state in SavedGraphicsState, folds the page and device transforms into
 * one matrix, resets the Graphics2D transform to identity and sets the brush paint. It then picks
 * a route: a plain Graphics2D draw of the transformed path, a per-pixel copy through mask bitmaps
 * in drawPatternFill, or outlining with StrokeOutliner and filling the resulting stroke, clip and
 * fill shapes. compensateStrokeWidth scales widths by the transform to drive these choices, and a
 * finally block restores the snapshot.
 */
package app.forms.core.internal.port.system.geometry;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.system.graphics.core.drawing2d.GlyphPath;
import app.forms.system.graphics.core.drawing2d.GraphicsState;
import app.forms.graphics.core.impl.shapes.PathShapes;
import app.forms.render.vector.geom.path.GlyphState;
import app.forms.render.vector.geom.path.ScaleContext;
import app.forms.render.vector.geom.path.StrokeOutliner;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.PathIterator;
import java.util.List;

public class PathPainter {

    /**
     * Half-pixel shift that transformShape applies to fills when needsTransformedShape holds.
     */
    private final AffineTransform halfPixelTransform = AffineTransform
            .getTranslateInstance(0.5, 0.5);

    private final Graphics2DCanvas context;

    public PathPainter(Graphics2DCanvas context) {
        this.context = context;
    }

    /**
     * Snapshot of the Graphics2D transform, paint, clip and stroke, the canvas transform and the
     * brush matrix. It is taken before drawPath changes any of them and written back by restore in
     * its finally block.
     */
    static final class SavedGraphicsState {

        private AffineTransform savedTransform;

        private Paint savedPaint;

        private Shape savedClip;

        private Stroke savedStroke;

        private AffineMatrix savedMatrix;

        private AffineMatrix savedAttributes;

        SavedGraphicsState(RenderContext context,
                           Graphics2D graphics,
                           DashedStroke pen) {
            savedTransform = graphics.getTransform();
            savedPaint = graphics.getPaint();
            savedClip = graphics.getClip();
            savedStroke = graphics.getStroke();
            savedMatrix = context.getAffineTransform();
            savedAttributes = pen.getBrush().getMatrix();
        }

        public final void restore(RenderContext context,
                                  Graphics2D graphics,
                                  DashedStroke pen) {
            // Restore the original settings of graphics.
            graphics.setTransform(savedTransform);
            graphics.setPaint(savedPaint);
            graphics.setClip(savedClip);
            graphics.setStroke(savedStroke);
            context.setTransform(savedMatrix);
            // Puts back the brush matrix captured before drawPath multiplied the device transform
            // into it.
            pen.getBrush().applyTo(savedAttributes);
        }
    }

    /**
     * drawPath has reset the Graphics2D transform to identity, so the geometry carries the
     * transform while the current stroke is applied in device space without scaling.
     */
    private static void drawTransformed(Graphics2D graphics,
                                        AffineTransform currentTransform,
                                        Shape path) {
        // Transform the shape when there is something in the
        // transformation matrix.
        graphics.draw(!currentTransform.isIdentity()
                ? currentTransform.createTransformedShape(path) : path);
    }

    /**
     * Divides strokeWidth by a scale factor of currentTransform, but only when both diagonal
     * entries differ from 1.0; scaleX 1 with scaleY 2 returns the width unchanged. General-scale
     * or general transforms with a non-negative determinant use sqrt(determinant): scale (2,3)
     * gives sqrt(6), about 2.449, so 1.5 becomes about 0.612. All other cases use the largest
     * singular value of the 2x2 part, sqrt((v + g) / 2). For a uniform scale of 2, z = y = 4, w =
     * 0, v = 8 and g = 0, so the scale is 2 and 1.5 becomes 0.75.
     */
    private static float compensateStrokeWidth(AffineTransform currentTransform,
                                               float strokeWidth) {
        double scaleX = currentTransform.getScaleX();
        double scaleY = currentTransform.getScaleY();
        if (scaleX != 1.0d && scaleY != 1.0d) {
            double scale;
            double determinant = currentTransform.getDeterminant();
            if (((currentTransform.getType() & (AffineTransform.TYPE_GENERAL_SCALE
                    | AffineTransform.TYPE_GENERAL_TRANSFORM)) != 0)
                    && (determinant >= 0.0d)) {
                scale = Math.sqrt(determinant);
            }
            else {
                double axx = currentTransform.getScaleX();
                double axy = currentTransform.getShearX();
                double ayx = currentTransform.getShearY();
                double ayy = currentTransform.getScaleY();
                double z = axx * axx + ayx * ayx;
                double w = axx * axy + ayx * ayy;
                double r = 2.0d * w;
                double y = axy * axy + ayy * ayy;
                double d = z - y;
                double v = z + y;
                double g = Math.sqrt(d * d + r * r);
                scale = Math.sqrt((v + g) / 2.0d);
            }
            return (float)(strokeWidth / scale);
        }
        else {
            return strokeWidth;
        }
    }

    /**
     * Fills with whatever paint drawPath set on the Graphics2D, after the optional half-pixel
     * shift.
     */
    private void fillShape(Shape fillPath) {
        Shape fillPath3 = transformShape(fillPath);
        // Fill the shape.
        context.getGraphics2D().fill(fillPath3);
    }

    private boolean needsTransformedShape() {
        return hasSpecialLineStyle() && (context.getPixelOffsetMode() == 0
                || context.getPixelOffsetMode() == 3 || context.getPixelOffsetMode() == 1);
    }

    /**
     * True for pixel offset modes 2 and 4; drawPath then skips the thin-line test, which leaves
     * asFill false.
     */
    private boolean hasSpecialLineStyle() {
        return context.getPixelOffsetMode() == 4 || context
                .getPixelOffsetMode() == 2;
    }

    /**
     * Returns the same object when no shift applies.
     */
    private Shape transformShape(Shape path) {
        if (needsTransformedShape()) {
            path = halfPixelTransform.createTransformedShape(path);
        }
        return path;
    }

    /**
     * Paints through a mask instead of a stroke. The shape is filled with a palette color into one
     * canvas-sized bitmap, and the pen's brush fills a rectangle starting at the shape's rounded
     * top-left corner (a left of 3.6 gives x 4) in a second bitmap. Pattern pixels are then copied
     * to the canvas wherever the mask is set. Both offscreen contexts get a GraphicsState built
     * from the canvas, so they draw with its settings.
     */
    private void drawPatternFill(DashedStroke pen, Shape shape) {
        GlyphPath glyphs = GlyphPath.fromShape(shape);
        float left = (float)glyphs.getNativePath().getBounds2D().getMinX();
        float top = (float)glyphs.getNativePath().getBounds2D().getMinY();
        int width = context.image.getWidth();
        int height = context.image.getHeight();
        BufferedBitmap shapeBitmap = new BufferedBitmap(width, height);
        RenderContext shapeContext = RenderContext.fromEncoder(shapeBitmap);
        GraphicsState graphicsState = new GraphicsState(context, null, false);
        graphicsState.applyTo(shapeContext);
        shapeContext.fillPath(new ArithmeticDecoder(Color2.getPaletteColor164()),
                glyphs);
        BufferedBitmap patternBitmap = new BufferedBitmap(width, height);
        RenderContext patternContext = RenderContext.fromEncoder(patternBitmap);
        graphicsState = new GraphicsState(context, null, false);
        graphicsState.applyTo(patternContext);
        patternContext
                .fillRectangleIntRect(pen.getBrush(), new IntRectangle(Math.round(left), Math.round(top),
                        Math.round(left) + width + 1, Math.round(top) + height + 1));
        // Copy pattern pixels wherever the shape mask is set.
        Graphics2DCanvas targetCanvas = context;
        // Visits every pixel of the canvas image, so the cost grows with width times height; a
        // mask ARGB of 0 means outside and any other value means inside.
        for (int x = 0; x < width; ++x) {
            for (int y = 0; y < height; ++y) {
                if (shapeBitmap.getPixel(x, y).getArgb() != 0) {
                    // BufferedBitmap targets get the pixel set directly; other images receive a
                    // 1x1 image draw from pattern to canvas for each covered pixel.
                    if (targetCanvas.image instanceof BufferedBitmap) {
                        ((BufferedBitmap)targetCanvas.image)
                                .setPixel(x, y, patternBitmap.getPixel(x, y));
                    }
                    else {
                        targetCanvas.drawImageRectF(patternBitmap,
                                new FloatRectangle(x, y, 1.0f, 1.0f),
                                new FloatRectangle(x, y, 1.0f, 1.0f),
                                patternContext.getPageUnit());
                    }
                }
            }
        }
    }

    /**
     * True when the path's iterator yields no segments at all.
     */
    private static boolean isEmptyPath(Shape path) {
        return path.getPathIterator(null).isDone();
    }

    /**
     * Throws ArgumentNullException for a null pen or path. After those checks, the saved state is
     * restored in finally however the method ends, including the early return for overly complex
     * outlines and any exception.
     */
    public void drawPath(DashedStroke pen, Shape path) {
        if (pen == null) {
            throw new ArgumentNullException("Value of 'pen' cannot be null");
        }

        if (path == null) {
            throw new ArgumentNullException("Value of 'path' cannot be null");
        }
        Graphics2D graphics = context.getGraphics2D();
        TransformablePaint fillPaint = pen.getBrush();
        // Save the settings of graphics.
        SavedGraphicsState savedState = new SavedGraphicsState(context, graphics,
                pen);
        try {
            context.applyPageTransform();

            // Combines the device transform with the Graphics2D transform, device first as
            // preConcatenate orders it, then sets Graphics2D to identity. From here on every draw
            // and fill must apply transform to its own geometry.
            java.awt.geom.AffineTransform transform = context
                    .getDeviceTransform();
            transform.preConcatenate(graphics.getTransform());
            graphics.setTransform(AffineMatrix.IDENTITY.getTransform());
            // Except for RawFilter brushes, the brush matrix is combined with the same transform
            // so the paint stays aligned with the transformed geometry; restore puts the old
            // matrix back.
            if (!(fillPaint instanceof app.forms.core.drawing.graphics.paint.hatch.RawFilter)) {

                AffineMatrix fillPaintMatrix = fillPaint.getMatrix();

                fillPaintMatrix.multiply(
                        AffineMatrix.wrap(transform), 1);
                fillPaint.applyTo(fillPaintMatrix);
            }
            // ArithmeticDecoder brushes supply their Paint through createPaint; other brushes are
            // set as the Paint directly.
            if (fillPaint instanceof ArithmeticDecoder) {
                graphics.setPaint(fillPaint.createPaint());
            }
            else {
                graphics.setPaint(fillPaint);
            }

            // asFill marks a thin, undashed pen. The threshold is 1.5 divided by the scale of the
            // pen transform concatenated with the device transform. With a uniform scale of 2 it
            // is 0.75, so a pen of width 0.5 counts as thin and one of width 1 does not; a NaN
            // threshold also counts as thin.
            boolean asFill = false;
            if (!hasSpecialLineStyle()) {

                AffineTransform matrix = new AffineTransform(
                        pen.getTransform().getTransform());
                matrix.concatenate(transform);
                float strokeWidth = compensateStrokeWidth(matrix, 1.5f);
                boolean thinLine = (pen.getWidth() <= strokeWidth)
                        || Float.isNaN(strokeWidth);
                asFill = thinLine && (pen.getDashStyle() == 0);
            }

            // Only thin pens with an ArithmeticDecoder brush, non-zero width, dash style 0, line
            // join 0 and an invertible pen transform skip this block and reach the plain draw in
            // the else branch.
            if (!(asFill && (pen.getBrush() instanceof ArithmeticDecoder && (!(pen.getWidth() == 0.0f)) && (pen.getDashStyle() == 0) && (pen.getLineJoin()
                    == 0) && (pen.getDashStyle() == 0) && pen.getTransform()
                    .isInvertible()))) {
                // Thin plain pens with hatch or texture paint use the per-pixel mask copy
                // instead of stroke outlining.
                boolean drawPattern = asFill && (pen
                        .getBrush() instanceof TextureBrush
                        || pen.getBrush() instanceof app.forms.core.drawing.graphics.paint.hatch.RawFilter) && (!(pen.getWidth() == 0.0f)) && (pen.getDashStyle() == 0) && (pen.getLineJoin()
                        == 0) && (pen.getDashStyle() == 0) && pen.getTransform()
                        .isInvertible();
                // drawPattern uses the same conditions as the plain draw, except that the brush
                // must be a TextureBrush or RawFilter.
                if (drawPattern) {
                    drawPatternFill(pen, path);
                }
                else {

                    // Tolerance is 1.0 divided by the device transform's scale, for example 0.5 at
                    // a uniform scale of 2.
                    float tolerance = compensateStrokeWidth(transform,
                            1.0f);
                    ScaleContext scaleContext = new ScaleContext(pen, tolerance);

                    GlyphState state = new GlyphState();
                    state.setShape(path);
                    state.setScale(scaleContext);
                    state.setTransform(transform);
                    state.setClosed(asFill);
                    DashedStroke font = scaleContext.getFont();

                    // The segment count below is taken only when the start cap is 2 or 3 and the
                    // dash style is 5.
                    boolean type3Font = (font.getStartCap() == 2 || font.getStartCap() == 3) && font.getDashStyle() == 5;

                    // Outline the stroke into separate shapes.
                    StrokeOutliner strokeOutliner = new StrokeOutliner(state);

                    List<PathShapes> strokeOutline = strokeOutliner.getOutline()
                            .getShapes();

                    // Count path segments to bail out on overly complex outlines.
                    int funcCount = 0;

                    // The count accumulates across all outline shapes, and each inner loop stops
                    // once the count passes the limit, so counting ends just after 150000
                    // segments.
                    int maxRenderCount = 150000;
                    if (type3Font) {
                        for (PathShapes dl : strokeOutline) {
                            PathIterator p = dl.stroke.getPathIterator(null);
                            while (!p.isDone() && funcCount <= maxRenderCount) {
                                funcCount++;
                                p.next();
                            }
                        }

                        // Too complex: draw the plain path instead.
                        if (funcCount > maxRenderCount) {
                            // Falls back to drawing the original path with the current stroke; the
                            // return still runs the finally block, so the saved state is restored.
                            graphics.setPaint(fillPaint.createPaint());
                            drawTransformed(graphics, transform, path);
                            return;
                        }
                    }

                    // Each PathShapes supplies separate stroke, clip and fill shapes.
                    for (PathShapes outline : strokeOutline) {
                        Shape fillPath;
                        // Thin pens draw the stroke shape as an outline with graphics.draw, then
                        // fill the clip and the fill shapes.
                        if (asFill) {

                            Shape strokePath = transformShape(outline.stroke);

                            context.getGraphics2D().draw(strokePath);

                            this.fillShape(outline.clip);
                            fillPath = outline.fill;
                        }
                        else {

                            // When clip and fill have no segments, only the stroke shape is
                            // filled.
                            if (isEmptyPath(outline.clip) && isEmptyPath(
                                    outline.fill)) {
                                fillPath = outline.stroke;
                            }
                            else if (needsTransformedShape()) {
                                // Unites the three shapes into one Area so overlapping parts are
                                // painted once, then skips the fill at the end of the loop.
                                Area a = new Area(outline.stroke);
                                a.add(new Area(outline.clip));
                                a.add(new Area(outline.fill));
                                this.fillShape(a);
                                continue;
                            }
                            else {
                                fillShape(outline.stroke);
                                fillShape(outline.clip);
                                fillPath = outline.fill;
                            }
                        }
                        // Fills the fill shape in both the asFill case and the separate-fill case.
                        fillShape(fillPath);
                    }
                }
            }
            else {
                // Plain draw for thin ArithmeticDecoder pens: the Graphics2D's current stroke
                // draws the transformed path.
                drawTransformed(graphics, transform, path);
            }
            return;
        }
        finally {
            // Restore the original settings of graphics.
            savedState.restore(context, graphics, pen);
        }
    }
}
