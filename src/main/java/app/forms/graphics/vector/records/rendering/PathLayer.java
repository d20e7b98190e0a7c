/*
 * Walks a drawing model and turns its callbacks into Path2 layers made of drawing groups. Each
 * paragraph starts a new layer, and each break starts a new DrawingGroup appended to that layer.
 * Point lists and Bezier curves become PointPath or CubicPath items in the current group.
 * visitParagraph must run before visitBreak, because a break adds to the current layer.
 */
package app.forms.graphics.vector.records.rendering;

import imaging.sdk.core.framework.internal.shared.processing.ModelConverter;
import app.forms.engine.drawing.model.shapes.BezierCurve;
import app.forms.engine.drawing.model.shapes.BoundsPair;
import app.forms.engine.drawing.model.shapes.DrawContext;
import app.forms.engine.drawing.model.shapes.GlyphGroup;
import app.forms.engine.drawing.model.shapes.PathBuilder;
import app.forms.engine.drawing.model.shapes.VisitorAdapter;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.drawing.shapes.CubicPath;
import app.forms.drawing.shapes.PointPath;
import app.forms.imaging.drawing.DrawingGroup;
import app.forms.imaging.drawing.Path2;
import app.forms.core.collections.ResizableList;

public class PathLayer extends VisitorAdapter {
    private Path2 layer;
    /**
     * This starts as a group not attached to any layer, so items visited before the first break go
     * into it rather than into a layer.
     */
    private DrawingGroup painter = new DrawingGroup();

    public Path2 getLayer() {
        return layer;
    }

    @Override
    public void visitDocument(DrawContext context) {
        ResizableList pointList = context.getPoints();
        FloatPoint[] sourcePoints = (FloatPoint[]) pointList.toArray(new FloatPoint[0]);
        app.forms.imaging.drawing.FloatPoint[] points = ModelConverter.toPoints(sourcePoints);
        boolean allSame;
        // Empty and single-point lists pass through unchanged.
        if (points.length > 1) {
            int index = 1;
            app.forms.imaging.drawing.FloatPoint first = points[0];

            // Compares each later point with the first and stops at the first difference.
            while (true) {
                if (index >= points.length) {
                    allSame = true;
                    break;
                }

                if (app.forms.imaging.drawing.FloatPoint.notEqual(first, points[index])) {
                    allSame = false;
                    break;
                }

                ++index;
            }

            // When every point coincides, the last one is shifted by half a unit along x
            if (allSame) {
                // For example, three points all at (3, 4) become (3, 4), (3, 4), (3.5, 4).
                points[points.length - 1] = new app.forms.imaging.drawing.FloatPoint(first.getX() + 0.5F, first.getY());
            }
        }

        this.painter.addItem(new PointPath(points));
    }

    @Override
    public void visitParagraph(GlyphGroup group) {
        this.layer = new Path2(group.getIndex());
    }

    @Override
    public void visitBreak(PathBuilder builder) {
        // The previous group stays in the layer it was added to, and new items now go to the fresh
        // group.
        this.painter = new DrawingGroup();
        this.layer.add(this.painter);
    }

    @Override
    public void visitBezierCurve(BezierCurve curve) {
        BoundsPair bounds = curve.getControlPoints();
        app.forms.imaging.drawing.FloatPoint[] points;
        // All four curve points equal to two decimals: emit a plain point path instead of a cubic one
        if (MathUtils.roundTo(bounds.getOrigin().getX(), 2) == MathUtils.roundTo(bounds.getX1Y1().getX(), 2) && MathUtils.roundTo(bounds.getOrigin().getY(), 2) == MathUtils.roundTo(bounds.getX1Y1().getY(), 2) && MathUtils.roundTo(bounds.getX1Y1().getX(), 2) == MathUtils.roundTo(bounds.getCorner().getX(), 2) && MathUtils.roundTo(bounds.getX1Y1().getY(), 2) == MathUtils.roundTo(bounds.getCorner().getY(), 2) && MathUtils.roundTo(bounds.getCorner().getX(), 2) == MathUtils.roundTo(bounds.getX2Y2().getX(), 2) && MathUtils.roundTo(bounds.getCorner().getY(), 2) == MathUtils.roundTo(bounds.getX2Y2().getY(), 2)) {
            // For example, an origin of (1.004, 2) with the other three points at (1.0, 2) all
            // round to (1.00, 2.00), so a two-point path from the origin to X2Y2 is added.
            points = ModelConverter.toPoints(new FloatPoint[]{bounds.getOrigin(), bounds.getX2Y2()});
            this.painter.addItem(new PointPath(points));
        } else {
            points = ModelConverter.toPoints(new FloatPoint[]{bounds.getOrigin(), bounds.getX1Y1(), bounds.getCorner(), bounds.getX2Y2()});
            this.painter.addItem(new CubicPath(points));
        }

    }

    @Override
    public void visitPathEnd(PathBuilder builder) {
        // Only a flagged builder changes the group, and then only to enabled; an unflagged end
        // leaves the group as it was.
        if (builder.isFlagged() && this.painter != null) {
            this.painter.setEnabled(builder.isFlagged());
        }

    }

    /**
     * Lets subclasses restore a saved layer.
     */
    protected final void setLayer(Path2 layer) {
        this.layer = layer;
    }
}
