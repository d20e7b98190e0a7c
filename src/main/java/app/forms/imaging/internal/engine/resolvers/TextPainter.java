/*
 * Receives path commands and appends each drawing command to an Outline. Every point is shifted by
 * a fixed offset, and each call carries the shape context and the mirrored flag.
 */
package app.forms.imaging.internal.engine.resolvers;

import app.forms.render.vector.geom.path.PathSink;
import app.forms.imaging.internal.engine.shapes.ArrowContext;
import app.forms.imaging.internal.engine.shapes.Outline;

final class TextPainter implements PathSink {
    private Outline target;
    private ArrowContext shape;
    private float offsetX;
    private float offsetY;
    private boolean mirrored;

    TextPainter(TextRenderer base, Outline target, ArrowContext shape, float offsetX, float offsetY, boolean mirrored) {
        this.target = target;
        this.shape = shape;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.mirrored = mirrored;
    }

    /**
     * Only the end point is shifted and added. The start of the line is taken to be wherever the
     * outline already ends.
     */
    @Override
    public final void lineTo(float x0, float y0) {
        this.target.addLine(this.shape, offsetX + x0, offsetY + y0, this.mirrored);
    }

    /**
     * Moves add nothing, so consecutive sub-paths are joined to the outline without gaps being
     * recorded.
     */
    @Override
    public final void moveTo(float x0, float y0) {

    }

    @Override
    public final void quadTo(float x0, float y0, float x1, float y1) {
        this.target.addQuad(this.shape, offsetX + x0, offsetY + y0, offsetX + x1, offsetY + y1, this.mirrored);
    }

    @Override
    public final void curveTo(float x0, float y0, float x1, float y1, float x2, float y2) {
        this.target.addCubic(this.shape, offsetX + x0, offsetY + y0, offsetX + x1, offsetY + y1, offsetX + x2, offsetY + y2, this.mirrored);
    }

    /**
     * Closing and finishing add nothing either. Only line, quad and cubic commands change the
     * outline.
     */
    @Override
    public final void closePath() {

    }

    @Override
    public final void finish() {

    }
}
