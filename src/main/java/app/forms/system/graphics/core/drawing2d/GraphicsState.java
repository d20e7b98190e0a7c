/*
 * Snapshots a render context's drawing settings so they can be put back later. The settings are
 * compositing, clip, interpolation, page scale and unit, pixel offset, rendering origin,
 * smoothing, two transforms and the text settings. The constructor records them first and, if
 * asked, then resets the context to fixed defaults under a combined transform. applyTo writes the
 * snapshot back. Several fields hold settings other than their names suggest; for example,
 * fillColor keeps the compositing quality and lineJoin keeps the page unit.
 */
package app.forms.system.graphics.core.drawing2d;

import app.forms.lib.common.graphics.core.drawing.AffineMatrix;

import app.forms.core.internal.port.system.geometry.Position;
import app.forms.core.internal.port.system.geometry.RenderContext;
import app.forms.drawing.internal.core.util.DrawingUnits;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;

public final class GraphicsState {
    private Position transform = new Position();
    /**
     * Link to an enclosing state. Callers set and read it; applyTo does not use it.
     */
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
     * Capture happens before any reset, so applyTo restores the caller's earlier settings. With
     * reset true, the context first gets defaults. Its transform then becomes the saved affine
     * transform scaled by the saved page unit and scale, concatenated with matrix.
     */
    public GraphicsState(RenderContext context, AffineMatrix matrix, boolean reset) {
        compositeMode = context.getCompositingMode();
        fillColor = context.getCompositingQuality();
        clip = context.getGraphics2D().getClip();
        strokeCap = context.getInterpolationMode();
        scale = context.getPageScale();
        lineJoin = context.getPageUnit();
        dashPhase = context.getPixelOffsetMode();
        transform = context.getRenderingOrigin();
        miterLimit = context.getSmoothingMode();
        font = context.getAffineTransform();
        rendering = context.getCurrentTransform();
        // A null current transform is replaced by an identity copy, so applyTo has a transform to
        // restore.
        if (rendering == null) {
            rendering = AffineMatrix.IDENTITY.copy();
        }
        renderHint = context.getTextContrast();
        antialias = context.getTextRenderingHint();
        if (reset) {
            context.resetTransform();
            context.setCompositingMode(0);
            context.setCompositingQuality(0);
            context.resetClip();
            context.setInterpolationMode(3);
            context.setPageScale(1.0f);
            context.setPageUnit(1);
            context.setPixelOffsetMode(0);
            context.setSmoothingMode(3);
            // Scaling works on a copy of the saved affine transform, which leaves the snapshot's
            // own matrix as it was captured.
            AffineTransform fontTransform = new AffineTransform(font.getTransform());
            AffineTransform scaledTransform = DrawingUnits.concatenateScale(fontTransform, lineJoin, scale);
            context.concatenateTransform(scaledTransform);
            AffineTransform matrixTransform = matrix.getTransform();
            context.concatenateTransform(matrixTransform);
            context.setTextContrast(4);
            context.setTextRenderingHint(0);
        }
    }

    public final void setParent(GraphicsState state) {
        parent = state;
    }

    public final GraphicsState getParent() {
        return parent;
    }

    /**
     * Writes each captured setting back. The clip goes straight to the Graphics2D, while the
     * others go through the context setters.
     */
    public final void applyTo(RenderContext context) {
        context.setCompositingMode(compositeMode);
        context.setCompositingQuality(fillColor);
        Graphics2D graphics = context.getGraphics2D();
        graphics.setClip(clip);
        context.setInterpolationMode(strokeCap);
        context.setPageScale(scale);
        context.setPageUnit(lineJoin);
        context.setPixelOffsetMode(dashPhase);
        context.setRenderingOrigin(transform);
        context.setSmoothingMode(miterLimit);
        context.setTransform(font);
        context.setCurrentTransform(rendering);
        context.setTextContrast(renderHint);
        context.setTextRenderingHint(antialias);
    }
}
