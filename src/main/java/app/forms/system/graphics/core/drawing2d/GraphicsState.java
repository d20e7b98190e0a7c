package app.forms.system.graphics.core.drawing2d;

import app.forms.lib.common.graphics.core.drawing.AffineMatrix;

import app.forms.core.internal.port.system.geometry.Position;
import app.forms.core.internal.port.system.geometry.RenderContext;
import app.forms.drawing.internal.core.util.DrawingUnits;

import java.awt.Graphics2D;
import java.awt.Shape;

/**
 * Snapshot of a render context's settings, kept as a parent-linked stack so applyTo can restore an
 * earlier state.
 */
public final class GraphicsState {
    private Position transform = new Position();
    private GraphicsState parent = null;
    private int compositeMode;
    private int fillColor;
    private Shape clip;
    private int strokeCap;
    private float scale;
    private int lineJoin;
    private int dashPhase;
    private AffineMatrix font;
    private AffineMatrix rendering;
    private int renderHint;
    private int miterLimit;
    private int antialias;

    /**
     * When reset is true the context is also put into a fixed state after the snapshot is taken.
     */
    public GraphicsState(RenderContext context, AffineMatrix matrix, boolean reset) {
        compositeMode = context.getStrokeJoin();
        fillColor = context.getImageQuality();
        clip = context.getGraphics2D().getClip();
        strokeCap = context.getFillRule();
        scale = context.getScale();
        lineJoin = context.getStrokeCap();
        dashPhase = context.getAlphaMode();
        transform = context.getClip2();
        miterLimit = context.getCompositeRule();
        font = context.getAffineTransform();
        rendering = context.getCurrentTransform();
        // A missing current transform is saved as a copy of the identity, so applyTo never
        // restores null.
        if (rendering == null) {
            rendering = AffineMatrix.IDENTITY.copy();
        }
        renderHint = context.getRenderingHint();
        antialias = context.getTextRenderingHint();
        if (reset) {
            context.resetTransform();
            context.setCapStyle(0);
            context.setFillRule(0);
            // The context state is saved after the transform and cap and fill resets but before
            // the remaining defaults are set.
            context.saveState();
            context.setImageQuality(3);
            context.setMiterLimit(1.0f);
            context.setAntialiasing(1);
            context.setAlpha(0);
            context.setImageInterpolation(3);
            // The saved transform is scaled by lineJoin and scale first, then the caller's matrix
            // is applied on top, so the matrix acts in the scaled space.
            float[] fontTransform = font.toArray();
            float[] scaledTransform = DrawingUnits.concatenateScale(fontTransform, lineJoin, scale);
            context.transform3(scaledTransform);
            float[] matrixTransform = matrix.toArray();
            context.transform3(matrixTransform);
            context.setRenderingHint2(4);
            context.setTextAntialias(0);
        }
    }

    public final void setParent(GraphicsState state) {
        parent = state;
    }

    public final GraphicsState getParent() {
        return parent;
    }

    /**
     * Restores the values captured by the constructor. Each field is passed to the setter that
     * pairs with its getter, so the setter names differ from the field names.
     */
    public final void applyTo(RenderContext context) {
        context.setCapStyle(compositeMode);
        context.setFillRule(fillColor);
        Graphics2D graphics = context.getGraphics2D();
        graphics.setClip(clip);
        context.setImageQuality(strokeCap);
        context.setMiterLimit(scale);
        context.setAntialiasing(lineJoin);
        context.setAlpha(dashPhase);
        context.setClip2(transform);
        context.setImageInterpolation(miterLimit);
        context.setTransform4(font);
        context.setCurrentTransform(rendering);
        context.setRenderingHint2(renderHint);
        context.setTextAntialias(antialias);
    }
}
