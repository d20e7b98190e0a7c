/*
 * Declares an abstract drawing surface with state for transforms, clipping, page unit and scale,
 * quality and text modes, and containers, plus primitives for lines, curves, shapes, text and
 * images. fromEncoder picks a concrete subclass from the encoder type, and wrap builds one around
 * a Graphics2D the caller already has. Besides the static helpers, the only implemented members
 * read, replace or concatenate the transform of the Graphics2D that getGraphics2D returns.
 * Handler2 is the callback type that handles one metafile segment against a destination metafile
 * and a context.
 */
package app.forms.core.internal.port.system.geometry;

import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.system.graphics.core.drawing2d.GlyphPath;
import app.forms.system.graphics.core.drawing2d.GraphicsState;
import app.forms.system.graphics.core.drawing2d.ObjectHolder;
import app.forms.imaging.drawing.core.image.AbstractImageBase;
import app.forms.imaging.drawing.core.image.MetafileImage;
import app.lib.graphics.imaging.core.formats.metafile.SegmentReader;
import app.forms.imaging.core.NamedOption;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

/**
 * A GDI+-like rendering abstraction over a {@link Graphics2D}.
 */
public abstract class RenderContext implements Disposable2 {
    public abstract int getTextContrast();

    public abstract Position getRenderingOrigin();

    /**
     * The clip is exposed as an Annotation2, the same region type that setClipRegion,
     * setClipRegionMode and fillRegion take; setClipRect and setClipPath also take an extra int
     * mode, as setClipRegionMode does.
     */
    public abstract Annotation2 getClip();

    public abstract int getTextRenderingHint();

    public abstract void setCompositingMode(int capStyle);

    /**
     * Like beginContainer, but it takes two rectangles and an int mode; the returned holder is
     * again what endContainer expects.
     */
    public abstract ObjectHolder beginContainerScaled(FloatRectangle start, FloatRectangle end, int mode);

    public abstract Graphics2D getGraphics2D();

    public abstract FloatSize measureString(String text, FontSpec font, FloatSize layoutArea, StringFormat format);

    /**
     * Returns the ObjectHolder that must later be passed to endContainer.
     */
    public abstract ObjectHolder beginContainer();

    /**
     * Returns the GraphicsState that restore takes back.
     */
    public abstract GraphicsState save();

    public abstract void drawStringFormatted(String text, FontSpec font, TransformablePaint paint, FloatPoint point, StringFormat format);

    public abstract void drawImageAtPoint(AbstractImageEncoder encoder, FloatPoint point);

    public abstract float getPageScale();

    public abstract void fillPieRect(TransformablePaint paint, IntRectangle rect, float startAngle, float sweepAngle);

    public abstract void setClipRect(FloatRectangle rect, int mode);

    public abstract float getDpiX();

    public abstract float getDpiY();

    /**
     * drawImageUnscaled, drawImageXY, drawImageF and drawImageScaled differ in coordinate type and
     * in whether a target width and height are given.
     */
    public abstract void drawImageUnscaled(AbstractImageEncoder encoder, int x, int y);

    public abstract void endContainer(ObjectHolder paint);

    /** The world transform (the one setTransform, translateTransform and the like change). */
    public abstract AffineMatrix getAffineTransform();

    /**
     * Reads the live transform from the underlying Graphics2D (the device transform that
     * setCurrentTransform replaces), so it reflects any changes made directly on that object;
     * null when the context draws through no Graphics2D.
     */
    public AffineMatrix getCurrentTransform() {
        Graphics2D graphics = getGraphics2D();
        // Graphics2D.getTransform returns a copy, so later changes on the graphics do not alter
        // the matrix returned here; the null check keeps a context without a Graphics2D from
        // throwing.
        return graphics == null ? null : AffineMatrix.wrap(graphics.getTransform());
    }

    /**
     * Counterpart of getTextContrast.
     */
    public abstract void setTextContrast(int hint);

    public abstract void drawBezierPoints(DashedStroke filter, FloatPoint start, FloatPoint control1, FloatPoint control2, FloatPoint end);

    public abstract void drawEllipseRect(DashedStroke filter, FloatRectangle rect);

    public abstract void clear(Color2 state);

    public abstract void drawStringInRect(String text, FontSpec font, TransformablePaint paint, FloatRectangle rect);

    public abstract void resetClip();

    public abstract void drawStringInRectFormatted(String text, FontSpec font, TransformablePaint paint, FloatRectangle rect, StringFormat format);

    public abstract void drawImageAt(DashedStroke filter, FloatRectangle rect, float startAngle, float sweepAngle);

    public abstract void drawPieRect(DashedStroke filter, FloatRectangle rect, float startAngle, float sweepAngle);

    public abstract void drawImageScaled(AbstractImageEncoder encoder, int x, int y, int width, int height);

    public abstract void fillPolygon(TransformablePaint paint, FloatPoint[] points, int fillMode);

    public abstract void setClipPath(GlyphPath path, int mode);

    public abstract void drawRectangleInt(DashedStroke filter, int x, int y, int width, int height);

    public abstract void fillRectangle(TransformablePaint paint, int x, int y, int width, int height);

    /**
     * Float overload of fillRectangle; Java picks between the int and float versions from the
     * argument types at compile time, so all-int calls bind to the int version.
     */
    public abstract void fillRectangle(TransformablePaint paint, float x, float y, float width, float height);

    public abstract void fillRectangles(TransformablePaint paint, FloatRectangle[] rects);

    /**
     * Variant of multiplyTransform without the order argument.
     */
    public abstract void multiplyTransformDefault(AffineMatrix matrix);

    public abstract void fillRectangleIntRect(TransformablePaint paint, IntRectangle rect);

    public abstract void setSmoothingMode(int interpolation);

    public abstract int getSmoothingMode();

    public abstract void rotateTransform(float flatness, int mode);

    public abstract void scaleTransform(float first, float second, int mode);

    public abstract void restore(GraphicsState state);

    public abstract void setInterpolationMode(int quality);

    public abstract void setPageUnit(int antialiasing);

    public abstract int getPageUnit();

    public abstract void setPageScale(float limit);

    public abstract void resetTransform();

    public abstract void fillPolygon(DashedStroke filter, FloatPoint[] points, float tension, int fillMode);

    /**
     * scale and translate take no int mode, unlike scaleTransform and translateTransform.
     */
    public abstract void scale(float sx, float sy);

    public abstract void translate(float dx, float dy);

    public abstract void setTransform(AffineMatrix matrix);

    /**
     * Two-argument measureString, with no layout area or StringFormat.
     */
    public abstract FloatSize measureString(String text, FontSpec font);

    public abstract void fillRectangleRect(TransformablePaint paint, FloatRectangle rect);

    public abstract void drawImageF(AbstractImageEncoder encoder, float x, float y);

    public abstract void multiplyTransform(AffineMatrix matrix, int order);

    public abstract void setClipRegionMode(Annotation2 annotation, int mode);

    public abstract void fillEllipseRect(TransformablePaint paint, FloatRectangle rect);

    /**
     * Replaces the Graphics2D transform outright rather than concatenating, unlike
     * concatenateTransform.
     */
    public void setCurrentTransform(AffineMatrix matrix) {
        // Throws NullPointerException when getGraphics2D returns null or matrix is null, unlike
        // getCurrentTransform, which returns null for a missing Graphics2D.
        getGraphics2D().setTransform(matrix.getTransform());
    }

    public void concatenateTransform(AffineTransform transform) {
        // Graphics2D.transform composes the given transform with the current one by the
        // last-specified-first-applied rule, so it acts in user space before the existing
        // transform; a null Graphics2D throws here as well.
        getGraphics2D().transform(transform);
    }

    public abstract void drawRectangleRect(DashedStroke filter, IntRectangle rect);

    public abstract int getCompositingQuality();

    public abstract void drawImageXY(AbstractImageEncoder encoder, int x, int y);

    public abstract int getInterpolationMode();

    public abstract void setCompositingQuality(int fillRule);

    public abstract void setTextRenderingHint(int antialias);

    public abstract int getCompositingMode();

    /**
     * Overload of drawImageAtPoint that takes a Position rather than a FloatPoint.
     */
    public abstract void drawImageAtPoint(AbstractImageEncoder encoder, Position clip);

    public abstract void setClipRegion(Annotation2 annotation);

    public abstract void drawImagePoints(AbstractImageEncoder encoder, FloatPoint[] points, FloatRectangle rect, int mode);

    public abstract void drawLine(DashedStroke filter, FloatPoint start, FloatPoint end);

    public abstract void drawLines(DashedStroke filter, FloatPoint[] points);

    public abstract void drawBeziers(DashedStroke filter, FloatPoint[] points);

    public abstract void drawCurve(DashedStroke filter, FloatPoint[] points, float tension);

    public abstract void drawPolygon(DashedStroke filter, FloatPoint[] points);

    public abstract void fillPolygonDefault(TransformablePaint paint, FloatPoint[] points);

    public abstract void fillPath(TransformablePaint paint, GlyphPath path);

    public abstract void drawPath(DashedStroke filter, GlyphPath path);

    public abstract void fillPie(TransformablePaint paint, float m00, float m10, float m01, float m11, float dx, float dy);

    public abstract void translateTransform(float first, float second, int mode);

    public abstract void fillRegion(TransformablePaint paint, Annotation2 annotation);

    /**
     * The effect parameter is written with its full package name because its type has the same
     * simple name, RenderContext, as this class.
     */
    public abstract void drawEffect(AbstractImageEncoder encoder, IntRectangle rect, int srcX, int srcY, int srcWidth, int srcHeight, int unit, app.forms.imaging.drawing.core.image.RenderContext effect);

    public abstract void drawPathWithEffect(AbstractImageEncoder encoder, FloatPoint[] points, FloatRectangle rect, int unit, app.forms.imaging.drawing.core.image.RenderContext effect);

    public abstract void drawImageRectRect(AbstractImageEncoder encoder, IntRectangle destination, IntRectangle source, int unit);

    public abstract void drawImageRectF(AbstractImageEncoder encoder, FloatRectangle destination, FloatRectangle source, int unit);

    public abstract void drawImageTransformed(AbstractImageEncoder encoder, AffineMatrix matrix);

    public abstract void drawImageUnscaledAndClipped(AbstractImageEncoder encoder, IntRectangle rect);

    public abstract void fillClosedCurve(TransformablePaint paint, FloatPoint[] points, int count, float tension);

    /**
     * Takes an offset and a count into points, in addition to the tension that drawCurve takes.
     */
    public abstract void drawCurveSegment(DashedStroke filter, FloatPoint[] points, int offset, int count, float tension);

    public abstract void drawRectangles(DashedStroke filter, FloatRectangle[] rects);

    public abstract int getPixelOffsetMode();

    public abstract void setPixelOffsetMode(int mode);

    public abstract void drawImageAtRect(AbstractImageEncoder encoder, IntRectangle rect);

    /**
     * Abstract here, so each concrete context supplies its own release logic for Disposable2.
     */
    @Override
    public abstract void dispose();

    public static RenderContext fromEncoder(AbstractImageEncoder encoder) {
        // MetafileImage is tested first: a metafile encoder gets a WmfGraphics built on it, and
        // every other encoder, a null one included since instanceof is false for null, goes to
        // Graphics2DCanvas.
        if (encoder instanceof MetafileImage) {
            return new WmfGraphics((MetafileImage) encoder);
        } else {
            return new Graphics2DCanvas(encoder);
        }
    }

    public static Graphics2D toGraphics2D(RenderContext renderContext) {
        // Gives null for a null context instead of throwing; a non-null context can still yield
        // null from getGraphics2D.
        return renderContext == null ? null : renderContext.getGraphics2D();
    }

    // Wraps an existing Graphics2D; the 1x1 bitmap only serves as the canvas target.
    public static RenderContext wrap(Graphics2D graphics2D) {
        BufferedBitmap bufferedImage = new BufferedBitmap(1, 1);
        Graphics2DCanvas rc = new Graphics2DCanvas(bufferedImage);
        // Assigning the field directly after construction replaces whatever graphics the canvas
        // had, so later drawing and transform calls reach the caller's Graphics2D.
        rc.graphics = graphics2D;
        return rc;
    }

    public abstract void drawString(String text, FontSpec font, TransformablePaint paint, FloatPoint point);

    /**
     * Counterpart of getRenderingOrigin, taking the same Position type.
     */
    public abstract void setRenderingOrigin(Position clip);

    /**
     * The boolean result tells the caller whether the segment was handled; DefaultHandler appends
     * the segment and returns true in every case.
     */
    public abstract static class Handler2 extends NamedOption {
        public abstract boolean handle(MetafileImage metafile, SegmentReader reader, RenderContext context, AbstractImageBase image);
    }
}
