package app.forms.graphics.core.impl.stroke;

import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.engine.imaging.impl.core.path.Path2;
import app.forms.engine.imaging.impl.core.path.PathItem;
import app.forms.imaging.internal.core.curves.CurveMath;
import app.forms.render.vector.geom.path.ScaleContext;

import java.util.Iterator;

/**
 * Walks a path from its first point (the anchor, where a cap or marker sits) segment by segment
 * until the subclass marks the state complete, that is once the path has left the radius the
 * subclass measures; everything after that is copied to the output unchanged. Each segment goes
 * to the handler for its kind, and is then also stepped through as straight steps (a curve
 * flattened), for walkers that work on steps. The solution holds the anchor, the direction found
 * there, the trimmed path and the cap the walker turned, if any.
 *
 * @param <T> the kind of state the walker works on
 */
public abstract class AbstractStrokeWalker<T extends StrokeBase> implements PathSolver {
    // straight steps a curve is divided into for handleStep
    private static final int CURVE_STEPS = 16;

    /** The pen's scale context: its width, and the minimum width it is drawn at. */
    protected final ScaleContext metrics;

    protected AbstractStrokeWalker(ScaleContext context) {
        this.metrics = context;
    }

    /**
     * The unit vector from (x0, y0) toward (x1, y1); (0, 0) when the two points coincide.
     */
    protected static float[] solve(float x0, float y0, float x1, float y1) {
        float dx = x1 - x0;
        float dy = y1 - y0;
        float length = CurveMath.vectorLength(dx, dy);
        if (length == 0.0f) {
            // Dividing by a zero length would give NaN components.
            return new float[] {0.0f, 0.0f};
        }
        return new float[] {dx / length, dy / length};
    }

    @Override
    public Solution solve(Path2 path) {
        // A new state per call, so one walker can solve several paths.
        StrokeBase state = createState();
        boolean started = false;
        // a second figure is not walked: it is copied like the rest of a completed walk
        boolean copying = false;
        // A close before any type 2 item goes back to (0, 0).
        float figureX = 0.0f;
        float figureY = 0.0f;
        Iterator<PathItem> it = path.iterator();
        while (it.hasNext()) {
            PathItem item = it.next();
            float[] c = item.getCoords();
            // Once copying or complete, items pass to the output unchanged, later type 2 items
            // included.
            if (copying || state.complete) {
                state.output.append(item);
                continue;
            }
            int type = item.getType();
            // A type 2 item starts a figure; only the first one sets the anchor and the start
            // point.
            if (type == 2) {
                if (started) {
                    copying = true;
                    state.output.append(item);
                    continue;
                }
                started = true;
                figureX = c[0];
                figureY = c[1];
                state.currentX = figureX;
                state.currentY = figureY;
                state.controlX = figureX;
                state.controlY = figureY;
                continue;
            }
            // After the first point only setLastPoint writes controlX and controlY, so a handler
            // that does not call it leaves later segments flattened from the old point.
            float startX = state.controlX;
            float startY = state.controlY;
            float[] steps;
            // Each kind copies just the coordinates it has: 2 for a line, 4 for a quadratic, 6 for
            // a cubic.
            switch (type) {
                case 4:
                    System.arraycopy(c, 0, state.coords, 0, 2);
                    handleLine(state);
                    steps = new float[] {c[0], c[1]};
                    break;
                case 6:
                    System.arraycopy(c, 0, state.coords, 0, 4);
                    handleCubic(state);
                    steps = flattenQuad(startX, startY, c);
                    break;
                case 8:
                    System.arraycopy(c, 0, state.coords, 0, 6);
                    handleCurve(state);
                    steps = flattenCubic(startX, startY, c);
                    break;
                default:
                    // a close is the line back to the start of the figure
                    state.coords[0] = figureX;
                    state.coords[1] = figureY;
                    handleLine(state);
                    steps = new float[] {figureX, figureY};
                    break;
            }
            // This segment's steps are skipped, or the output would hold the segment twice.
            if (state.complete) {
                // the handler has put out the segment from the crossing on
                continue;
            }
            // steps holds x, y pairs: one pair for a line or close, CURVE_STEPS pairs for a curve.
            for (int i = 0; i < steps.length; i += 2) {
                if (state.complete) {
                    // the rest of a curve left in the middle is kept as its steps
                    state.output.append(PathItem.createLineTo(steps[i], steps[i + 1]));
                    continue;
                }
                state.coords[0] = steps[i];
                state.coords[1] = steps[i + 1];
                handleStep(state);
            }
        }
        // finish runs before the solution is read, so it may still change the output, the
        // direction or the cap.
        finish(state);
        Solution solution = new Solution();
        // The solution's start is the anchor, not where the walk stopped.
        solution.start = new FloatPoint(state.currentX, state.currentY);
        solution.end = state.lastPoint;
        solution.point = state.output;
        solution.segment = state.pendingJoin;
        return solution;
    }

    private static float[] flattenQuad(float x0, float y0, float[] c) {
        float[] steps = new float[CURVE_STEPS * 2];
        // i starts at 1, so the segment's start, already the previous end, is not repeated and the
        // last step ends at t = 1; step 4 is at t = 0.25.
        for (int i = 1; i <= CURVE_STEPS; i++) {
            // The float cast keeps i / CURVE_STEPS from dividing as integers, which gives 0 for
            // every i below 16.
            FloatPoint p = CurveMath.quadraticBezierPoint((float) i / CURVE_STEPS, x0, y0, c[0], c[1], c[2], c[3]);
            steps[2 * i - 2] = p.getX();
            steps[2 * i - 1] = p.getY();
        }
        return steps;
    }

    private static float[] flattenCubic(float x0, float y0, float[] c) {
        float[] steps = new float[CURVE_STEPS * 2];
        for (int i = 1; i <= CURVE_STEPS; i++) {
            FloatPoint p = CurveMath.cubicBezierPoint((float) i / CURVE_STEPS, x0, y0, c[0], c[1], c[2], c[3], c[4], c[5]);
            steps[2 * i - 2] = p.getX();
            steps[2 * i - 1] = p.getY();
        }
        return steps;
    }

    /** A fresh state for one walk. */
    protected abstract StrokeBase createState();

    /** A line from (controlX, controlY) to coords[0..1]. */
    protected abstract void handleLine(StrokeBase state);

    /** A quadratic from (controlX, controlY) through coords[0..1] to coords[2..3]. */
    protected abstract void handleCubic(StrokeBase state);

    /**
     * A cubic from (controlX, controlY) through coords[0..3] to coords[4..5]. A walker that works
     * on steps only leaves it to handleStep.
     */
    protected void handleCurve(StrokeBase state) {
    }

    /**
     * One straight step of the segment just handled, to coords[0..1]; curves come as several.
     * Walkers that work on whole segments leave it.
     */
    protected void handleStep(StrokeBase state) {
    }

    /** Records (x, y) as the point the next segment starts from. */
    protected void setLastPoint(StrokeBase state, float x, float y) {
        // The anchor (currentX, currentY) is left as it is.
        state.controlX = x;
        state.controlY = y;
    }

    /** Called once after the walk; the output is then the solution's path. */
    protected void finish(StrokeBase state) {
    }
}
