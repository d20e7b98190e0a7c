/*
 * Stroker that resolves each join through the stroke's joiner and closes subpaths by joining the
 * end back to the start. moveTo and finish flush pending segments first, so nothing from an
 * earlier subpath stays queued. closePath adds a closing line when needed. Then, for each side
 * state, it joins the last direction to the first, emits the corners found, finishes the stroke
 * and draws the closing offset line.
 */
package app.forms.lib.graphics.impl.core.stroke;

import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.imaging.internal.core.curves.CurveMath;
import app.graphics.core.engine.vector.shape.stroke.MarginBox;
import app.imaging.engine.image.raster.base.solver.StrokeOutliner;
import app.forms.render.vector.core.solver.SideState;

public class CurveTagReader extends AbstractStroker {
    public CurveTagReader(StrokeOutliner sink) {
        super(sink);
    }

    @Override
    public void moveTo(float x, float y) {
        // Flushing before super.moveTo keeps the previous subpath's queued segments apart from the
        // new one.
        flushSegments();
        super.moveTo(x, y);
    }

    @Override
    protected final void addJoin(SideState stroke, FloatPoint point, MarginBox box) {
        // With no outer points yet, a joined segment is drawn first; the joiner below still runs
        // in either case.
        if (stroke.outer.size() == 0) {
            drawJoinedSegment(stroke, point, box);
        }
        boolean comparison = CurveMath.crossNotExceeds(this.penState.lastDirection.getX(), this.penState.lastDirection.getY(), point.getX(), point.getY());
        stroke.joiner.resolve(this.settings, stroke, point, box, comparison);
    }

    @Override
    public void closePath() {
        // A line is added only when the current point is more than 1e-7 from the start, so an
        // already closed path gets no zero-length segment.
        if (!CurveMath.isWithin(this.penState.current, this.penState.start, 1.0E-7f)) {
            lineTo(this.penState.start.getX(), this.penState.start.getY());
        }
        for (SideState stroke : this.strokes) {
            float x = this.penState.start.getX();
            float y = this.penState.start.getY();
            MarginBox box = stroke.firstMargin;
            float left = box.left;
            float top = box.top;
            float right = box.right;
            float bottom = box.bottom;
            // The corners are cleared so that only values set by the closing addJoin below are
            // emitted.
            stroke.startCornerOuter = null;
            stroke.startCornerInner = null;
            stroke.endCornerOuter = null;
            stroke.endCornerInner = null;
            addJoin(stroke, this.penState.firstDirection, box);
            FloatPoint point = stroke.startCornerOuter;
            if (point != null) {
                this.settings.emitLastPass(stroke, point);
                this.settings.emitFirst(stroke, stroke.startCornerInner);
            }
            finishStroke(stroke);
            FloatPoint endPoint = stroke.endCornerOuter;
            // When the join produced an end corner, the closing line goes to that corner with zero
            // right and bottom offsets instead of to the start with the first margin's offsets.
            if (endPoint != null) {
                this.settings.emitLast(stroke, endPoint);
                this.settings.emitFirstInner(stroke, stroke.endCornerInner);
                x = stroke.endCornerOuter.getX();
                y = stroke.endCornerOuter.getY();
                right = 0.0f;
                bottom = 0.0f;
            }
            lineOffsetTo(stroke, x, y, right, bottom);
        }
        flushSegments();
    }

    @Override
    public void finish() {
        flushSegments();
        super.finish();
    }
}
