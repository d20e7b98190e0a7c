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
    /**
     * Abstract drawing surface; subclasses map each call onto a Graphics2D or a metafile writer.
     */
    public abstract int getRenderingHint();

    public abstract Position getClip2();

    public abstract Annotation2 getTransform3();

    public abstract int getTextRenderingHint();

    public abstract void setCapStyle(int capStyle);

    public abstract ObjectHolder createGradient(FloatRectangle start, FloatRectangle end, int mode);

    public abstract Graphics2D getGraphics2D();

    public abstract FloatSize measureString(String text, FontSpec font, FloatSize layoutArea, StringFormat format);

    public abstract ObjectHolder getPaint2();

    public abstract GraphicsState getStrokeStyle();

    public abstract void drawTextWithFormat(String text, FontSpec font, TransformablePaint paint, FloatPoint point, StringFormat format);

    public abstract void drawImageAtPoint(AbstractImageEncoder encoder, FloatPoint point);

    public abstract float getScale();

    public abstract void drawImage(TransformablePaint paint, IntRectangle rect, float startAngle, float sweepAngle);

    public abstract void setCompositeMode(FloatRectangle rect, int mode);

    public abstract float getStrokeWidth();

    public abstract float getMiterLimit();

    public abstract void moveTo(AbstractImageEncoder encoder, int x, int y);

    public abstract void setPaint2(ObjectHolder paint);

    public abstract AffineMatrix getCurrentTransform();

    /**
     * Reads the live transform from the underlying Graphics2D, so it reflects any changes made
     * directly on that object.
     */
    public AffineMatrix getAffineTransform() {
        return AffineMatrix.wrap(getGraphics2D().getTransform());
    }

    public abstract void setRenderingHint2(int hint);

    public abstract void drawBezier(DashedStroke filter, FloatPoint start, FloatPoint control1, FloatPoint control2, FloatPoint end);

    public abstract void fillWithPaint(DashedStroke filter, FloatRectangle rect);

    public abstract void restoreState(Color2 state);

    public abstract void drawText(String text, FontSpec font, TransformablePaint paint, FloatRectangle rect);

    public abstract void saveState();

    public abstract void drawStringLayout(String text, FontSpec font, TransformablePaint paint, FloatRectangle rect, StringFormat format);

    public abstract void drawImageAt(DashedStroke filter, FloatRectangle rect, float startAngle, float sweepAngle);

    public abstract void drawArcSegment(DashedStroke filter, FloatRectangle rect, float startAngle, float sweepAngle);

    public abstract void copyArea(AbstractImageEncoder encoder, int x, int y, int width, int height);

    public abstract void fillPolygonWinding(TransformablePaint paint, FloatPoint[] points, int fillMode);

    public abstract void drawFormatted(GlyphPath path, int mode);

    public abstract void drawCircle(DashedStroke filter, int x, int y, int width, int height);

    public abstract void fillRectangle(TransformablePaint paint, int x, int y, int width, int height);

    public abstract void fillBounds(TransformablePaint paint, float x, float y, float width, float height);

    public abstract void drawPoints(TransformablePaint paint, FloatRectangle[] rects);

    public abstract void concatenateTransform(AffineMatrix matrix);

    public abstract void fillRect(TransformablePaint paint, IntRectangle rect);

    public abstract void setImageInterpolation(int interpolation);

    public abstract int getImageInterpolation();

    public abstract void setFlatness(float flatness, int mode);

    public abstract void setCompositeAlpha(float first, float second, int mode);

    public abstract void setStrokeStyle(GraphicsState state);

    public abstract void setImageQuality(int quality);

    public abstract void setAntialiasing(int antialiasing);

    public abstract int getAntialiasing();

    public abstract void setMiterLimit(float limit);

    public abstract void resetTransform();

    public abstract void fillPolygon(DashedStroke filter, FloatPoint[] points, float tension, int fillMode);

    public abstract void scale(float sx, float sy);

    public abstract void translate(float dx, float dy);

    public abstract void setTransform4(AffineMatrix matrix);

    public abstract FloatSize loadFont(String text, FontSpec font);

    public abstract void drawOutline(TransformablePaint paint, FloatRectangle rect);

    public abstract void offsetBy(AbstractImageEncoder encoder, float x, float y);

    public abstract void applyTransform(AffineMatrix matrix, int order);

    public abstract void setTransformMode(Annotation2 annotation, int mode);

    public abstract void fillShape(TransformablePaint paint, FloatRectangle rect);

    /**
     * Replaces the Graphics2D transform outright rather than concatenating, unlike transform3.
     */
    public void setCurrentTransform(AffineMatrix matrix) {
        getGraphics2D().setTransform(matrix.getTransform());
    }

    /**
     * Concatenates onto the current Graphics2D transform.
     */
    public void transform3(AffineTransform transform) {
        getGraphics2D().transform(transform);
    }

    public abstract void fillCircle(DashedStroke filter, IntRectangle rect);

    public abstract int getImageQuality();

    public abstract void lineTo(AbstractImageEncoder encoder, int x, int y);

    public abstract int getFillRule();

    public abstract void setFillRule(int fillRule);

    public abstract void setTextAntialias(int antialias);

    public abstract int getCapStyle();

    public abstract void clipTo(AbstractImageEncoder encoder, Position clip);

    public abstract void setTransformOffset(Annotation2 annotation);

    public abstract void drawPolygon(AbstractImageEncoder encoder, FloatPoint[] points, FloatRectangle rect, int mode);

    public abstract void drawLine(DashedStroke filter, FloatPoint start, FloatPoint end);

    public abstract void drawLines(DashedStroke filter, FloatPoint[] points);

    public abstract void fillPolygonNonZero(DashedStroke filter, FloatPoint[] points);

    public abstract void strokePolygon(DashedStroke filter, FloatPoint[] points, float tension);

    public abstract void fillPath(DashedStroke filter, FloatPoint[] points);

    public abstract void fillClosedPolygon(TransformablePaint paint, FloatPoint[] points);

    public abstract void fillGlyphPath(TransformablePaint paint, GlyphPath path);

    public abstract void drawGlyphPath(DashedStroke filter, GlyphPath path);

    public abstract void drawTransformedImage(TransformablePaint paint, float m00, float m10, float m01, float m11, float dx, float dy);

    public abstract void drawArcRadii(float first, float second, int mode);

    public abstract void drawWithTransform(TransformablePaint paint, Annotation2 annotation);

    public abstract void drawEffect(AbstractImageEncoder encoder, IntRectangle rect, int srcX, int srcY, int srcWidth, int srcHeight, int unit, app.forms.imaging.drawing.core.image.RenderContext effect);

    public abstract void drawPathWithEffect(AbstractImageEncoder encoder, FloatPoint[] points, FloatRectangle rect, int unit, app.forms.imaging.drawing.core.image.RenderContext effect);

    public abstract void drawImageRect(AbstractImageEncoder encoder, IntRectangle destination, IntRectangle source, int unit);

    public abstract void drawImageScaled(AbstractImageEncoder encoder, FloatRectangle destination, FloatRectangle source, int unit);

    public abstract void drawImageTransformed(AbstractImageEncoder encoder, AffineMatrix matrix);

    public abstract void drawImageClipped(AbstractImageEncoder encoder, IntRectangle rect);

    public abstract void drawGlyphRun(TransformablePaint paint, FloatPoint[] points, int count, float tension);

    public abstract void drawGlyphRunAt(DashedStroke filter, FloatPoint[] points, int offset, int count, float tension);

    public abstract void fillPoints(DashedStroke filter, FloatRectangle[] rects);

    public abstract int getAlphaMode();

    public abstract void setAlphaMode(int mode);

    public abstract void drawImpl(AbstractImageEncoder encoder, IntRectangle rect);

    @Override
    public abstract void dispose();

    /**
     * Metafile images get a metafile-recording context; every other encoder draws through
     * Graphics2D.
     */
    public static RenderContext fromEncoder(AbstractImageEncoder encoder) {
        if (encoder instanceof MetafileImage) {
            return new WmfGraphics((MetafileImage) encoder);
        } else {
            return new Graphics2DCanvas(encoder);
        }
    }

    /**
     * Null-tolerant: returns null for a null context instead of throwing.
     */
    public static Graphics2D toGraphics2D(RenderContext renderContext) {
        return renderContext == null ? null : renderContext.getGraphics2D();
    }

    // Wraps an existing Graphics2D; the 1x1 bitmap only serves as the canvas target.
    public static RenderContext wrap(Graphics2D graphics2D) {
        BufferedBitmap bufferedImage = new BufferedBitmap(1, 1);
        Graphics2DCanvas rc = new Graphics2DCanvas(bufferedImage);
        // The supplied Graphics2D replaces the one tied to the placeholder bitmap, so drawing
        // reaches the caller's target.
        rc.graphics = graphics2D;
        return rc;
    }

    public abstract void drawTextPath(String text, FontSpec font, TransformablePaint paint, FloatPoint point);

    public abstract void setClip2(Position clip);

    public abstract static class Handler2 extends NamedOption {
        public abstract boolean handle(MetafileImage metafile, SegmentReader reader, RenderContext context, AbstractImageBase image);
    }
}
