/*
 * Builds a GlyphPath by visiting a drawing model. visitParagraph starts a new path from the
 * group's index, and every later visit adds to that same path, so visitParagraph or setPath must
 * run first or the path field is still null. Point lists from the DrawContext are appended as one
 * run, breaks reset the move-to position, Bezier curves become lines or cubics, and a flagged path
 * end closes the path. The finished path is read back through getPath.
 */
package app.forms.engine.render.core.rendering;

import app.forms.system.graphics.core.drawing2d.GlyphPath;
import app.forms.engine.drawing.model.shapes.BezierCurve;
import app.forms.engine.drawing.model.shapes.BoundsPair;
import app.forms.engine.drawing.model.shapes.DrawContext;
import app.forms.engine.drawing.model.shapes.GlyphGroup;
import app.forms.engine.drawing.model.shapes.PathBuilder;
import app.forms.engine.drawing.model.shapes.VisitorAdapter;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.core.collections.ResizableList;

public class PathRecordHandler extends VisitorAdapter {
    private GlyphPath path;

    public final GlyphPath getPath() {
        return this.path;
    }

    @Override
    public void visitDocument(DrawContext dc) {
        ResizableList pathPoints = dc.getPoints();
        FloatPoint[] floatPoints = (FloatPoint[]) pathPoints.toArray(new FloatPoint[0]);
        // A lone point or an empty list is appended unchanged.
        if (floatPoints.length > 1) {
            FloatPoint last = floatPoints[0];
            boolean lastLinesAreEqual = true;
            // Each point is compared only against the first; a single difference leaves the array
            // as it is.
            for (int i = 1; i < floatPoints.length; i++) {
                if (FloatPoint.differs(last, floatPoints[i])) {
                    lastLinesAreEqual = false;
                    break;
                }
            }
            // all points coincide: shift the last one slightly so the path is not degenerate
            if (lastLinesAreEqual) {
                // Example: for three points all at (3, 4), the last becomes (3.5, 4).
                floatPoints[floatPoints.length - 1] = new FloatPoint(last.getX() + 0.5f, last.getY());
            }
        }

        this.path.appendPoints(floatPoints);
    }

    @Override
    public void visitParagraph(GlyphGroup group) {
        this.path = new GlyphPath(group.getIndex());
    }

    @Override
    public void visitBreak(PathBuilder breaking) {
        this.path.resetMoveTo();
    }

    @Override
    public void visitBezierCurve(BezierCurve curve) {
        BoundsPair pairs = curve.getControlPoints();
        FloatPoint cp1 = pairs.getX1Y1();
        FloatPoint cp3 = pairs.getCorner();
        FloatPoint cp6 = pairs.getOrigin();
        FloatPoint cp8 = pairs.getX2Y2();
        // a curve whose start and control points coincide is drawn as a straight line
        if (MathUtils.roundTo(cp6.getX(), 2) == MathUtils.roundTo(cp1.getX(), 2)
                && MathUtils.roundTo(cp6.getY(), 2) == MathUtils.roundTo(cp1.getY(), 2)
                && MathUtils.roundTo(cp1.getX(), 2) == MathUtils.roundTo(cp3.getX(), 2)
                && MathUtils.roundTo(cp1.getY(), 2) == MathUtils.roundTo(cp3.getY(), 2)
                && MathUtils.roundTo(cp3.getX(), 2) == MathUtils.roundTo(cp8.getX(), 2)
                && MathUtils.roundTo(cp3.getY(), 2) == MathUtils.roundTo(cp8.getY(), 2)) {
            // Only the origin and X2Y2 points are passed, so the two middle control points are
            // dropped.
            this.path.lineTo(cp6, cp8);
        } else {
            // Arguments go origin first, then X1Y1, corner and X2Y2, which is not the order the
            // getters were called in.
            this.path.cubicTo(cp6, cp1, cp3, cp8);
        }
    }

    @Override
    public void visitPathEnd(PathBuilder closing) {
        if (closing.isFlagged()) {
            this.path.closeIfNotEmpty();
        }
    }

    public void setPath(GlyphPath path) {
        this.path = path;
    }
}
