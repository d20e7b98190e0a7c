/*
 * Writes path construction operators into a PDF content stream as a visitor over path records. A
 * break record sets pendingMove, so the next point opens a new subpath with m, while other points
 * become l lines. Bezier records write their start point, then three more points and c, and a
 * flagged path end closes the subpath with h. pendingMove is the only state and ties these calls
 * together in record order.
 */
package app.forms.engine.pdf.core.writer;

import app.forms.engine.drawing.model.shapes.BezierCurve;
import app.forms.engine.drawing.model.shapes.DrawContext;
import app.forms.engine.drawing.model.shapes.PathBuilder;
import app.forms.engine.drawing.model.shapes.VisitorAdapter;
import app.forms.core.internal.port.system.geometry.FloatPoint;

public class PathOperatorWriter extends VisitorAdapter
{
    private final PdfStreamObject writer;
    /**
     * Starts false, so points that come before any break are written as lines.
     */
    private boolean pendingMove;
    
    public PathOperatorWriter(final PdfStreamObject writer) {
        this.writer = writer;
    }
    
    private void writeLine(final FloatPoint dPoint) {
        this.writer.writePair(dPoint);
        this.writer.writeString(" l ");
    }
    
    private void writeMove(final FloatPoint dPoint) {
        this.writer.writePair(dPoint);
        this.writer.writeString(" m ");
    }
    
    @Override
    public void visitDocument(final DrawContext context) {
        if (context.getPoints().size() <= 0) {
            return;
        }
        // Only the first point can become a move; for example, three points after a break give p0
        // m, then p1 l and p2 l.
        for (int i = 0; i < context.getPoints().size(); ++i) {
            if (this.pendingMove) {
                this.writeMove(context.getPoints().get(0));
                this.pendingMove = false;
            }
            else {
                this.writeLine(context.getPoints().get(i));
            }
        }
    }
    
    @Override
    public void visitBreak(final PathBuilder _break) {
        this.pendingMove = true;
    }
    
    @Override
    public void visitBezierCurve(final BezierCurve curve) {
        if (this.pendingMove) {
            this.writeMove(curve.getControlPoints().getOrigin());
            this.pendingMove = false;
        }
        else {
            this.writeLine(curve.getControlPoints().getOrigin());
        }
        // The points are written as x1y1, corner and x2y2, separated by spaces and followed by the
        // c operator.
        final FloatPoint[] curvePoints = { curve.getControlPoints().getX1Y1(), curve.getControlPoints().getCorner(), curve.getControlPoints().getX2Y2() };
        for (int i = 0; i < 3; ++i) {
            this.writer.writePair(curvePoints[i]);
            if (i < 2) {
                this.writer.writeString(" ");
            }
        }
        this.writer.writeString(" c ");
    }
    
    @Override
    public void visitPathEnd(final PathBuilder _break) {
        // No close is written right after a break, since nothing has been written since then.
        if (!this.pendingMove && _break.isFlagged()) {
            this.writer.writeText("h");
        }
    }
}
