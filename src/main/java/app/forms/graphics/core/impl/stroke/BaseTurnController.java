package app.forms.graphics.core.impl.stroke;

import app.forms.system.graphics.core.drawing2d.GlyphPath;
import app.forms.system.graphics.core.drawing2d.PathStroke;
import app.forms.engine.imaging.impl.core.path.PathItem;
import app.graphics.core.engine.vector.shape.stroke.MarginBox;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.imaging.internal.core.curves.Edge;
import app.forms.imaging.internal.core.curves.LineSegment;
import app.forms.imaging.internal.core.curves.CurveMath;
import app.forms.render.vector.geom.path.ScaleContext;
import app.forms.render.vector.geom.path.PathUtils;
import app.forms.drawing.shape.core.transform.PathOffsets;

import java.util.Iterator;
import java.util.List;

/**
 * Base class for turn controllers working on stroked paths.
 */
abstract class BaseTurnController<TCtx extends StrokeContext> extends AbstractStrokeWalker<TCtx> {

  /**
   * Stroke definition shared by every state; width, opacity and the start path are read from it,
   * and TurnController rotates that start path in place.
   */
  protected final PathStroke host;

  /**
   * Creates a turn controller.
   *
   * @param context scaling context
   * @param stroke  the stroke definition
   */

  protected BaseTurnController(
    ScaleContext context,
    PathStroke stroke
  ) {
    super(context);
    this.host = stroke;
  }

  /**
   * Updates the stored control point position and marks the state complete once the point
   * lies farther from the current point than the limit.
   *
   * @param state the state to update
   * @param x     x coordinate of the control point
   * @param y     y coordinate of the control point
   */

  protected static void clampTurn(
    StrokeContext state,
    float x,
    float y
  ) {
    state.controlX = x;
    state.controlY = y;

    // Completion is sticky: once set it stays set. A miterLimit of 0 turns the distance test off,
    // so such a state is never completed here.
    if (
      !state.complete &&
      state.miterLimit != 0f &&
      CurveMath.euclideanDistance(state.currentX, state.currentY, x, y) > state.miterLimit
    ) {
      state.complete = true;
    }
  }

  /**
   * Intersects the circle around the current point with the line through the control point and
   * destination point, and returns the angle between the destination and the intersection.
   *
   * @param state the state holding the current point and radius
   * @param x0    x coordinate of the control point
   * @param y0    y coordinate of the control point
   * @param x1    x coordinate of the destination point
   * @param y1    y coordinate of the destination point
   * @return the angle to the intersection, or 0 if no intersection lies on the segment
   */

  protected static float solveArcAngle(
    StrokeContext state,
    float x0,
    float y0,
    float x1,
    float y1
  ) {
    // The LineSegment gives the line equation a·x + b·y + c = 0 and the Edge gives the bounded
    // segment, so roots on the infinite line can be checked against the segment's extent.
    LineSegment line = new LineSegment(new FloatPoint(x0, y0), new FloatPoint(x1, y1));
    Edge edge = new Edge(x0, y0, x1, y1);

    double x = state.currentX;
    double y = state.currentY;
    double r = state.miterLimit;
    double pointX0;
    double pointY0;
    double pointX1;
    double pointY1;

    // A vertical line has b = 0, so its slope is undefined. Instead, x is fixed at x1 and the
    // circle equation (x1 − cx)² + (y − cy)² = r² is solved for y.
    if(line.isVertical()) {
      pointX0 = x1;
      double[] parts = CurveMath.solveQuadratic(
        1.0,
        -2.0 * y,
        y * y + pointX0 * pointX0 - 2.0 * pointX0 * x + x * x - r * r
      );
      // No real root means the line misses the circle. Returning 0 tells callers there is no turn.
      if (parts == null) {
        return 0.0f;
      }
      pointY0 = parts[0];
      FloatPoint check = new FloatPoint((float) pointX0, (float) pointY0);

      // The first root lying within 0.01 of the segment wins. It is stored in pendingPoint, which
      // finish later prefers over the first output item.
      if (edge.isNear(check, 0.01f)) {
        state.pendingPoint = new FloatPoint((float) pointX0, (float) pointY0);
        float dx = (float) (pointX0 - x);
        return CurveMath.angleBetween(
          dx,
          (float) (y1 - y),
          dx,
          (float) (pointY0 - y)
        );
      }

      // A single root means the line is tangent to the circle, so there is no second candidate to
      // try.
      if (parts.length < 2) {
        return 0.0f;
      }

      pointY1 = parts[1];
      check = new FloatPoint((float) pointX0, (float) pointY1);

      if (edge.isNear(check, 0.01f)) {
        state.pendingPoint = new FloatPoint((float) pointX0, (float) pointY1);
        float dx = (float) (pointX0 - x);
        return CurveMath.angleBetween(
          dx,
          (float) (y1 - y),
          dx,
          (float) (pointY1 - y)
        );
      }

      return 0.0f;
    } else {
      // Rewrites the line as y = slope·x + intercept. Substituting this into (x − cx)² + (y − cy)²
      // = r² gives the quadratic below, with the intercept shifted by cy.
      double slope = -line.a / line.b;
      float intercept = -line.c / line.b;
      
      double displacedIntercept = intercept - y;
      double[] parts = CurveMath.solveQuadratic(
        slope * slope + 1.0,
        2.0 * slope * displacedIntercept - 2.0 * x,
        x * x + displacedIntercept * displacedIntercept - r * r
      );
      if (parts == null) {
        return 0.0f;
      }
      pointX0 = parts[0];
      // Holds the root, which is an x coordinate, as a float; the matching y comes from the line.
      float yValue0 = (float) pointX0;
      double yValue = line.yAt(yValue0);
      FloatPoint check = new FloatPoint(yValue0, (float) yValue);

      if (edge.isNear(check, 0.01f)) {
        state.pendingPoint = new FloatPoint(yValue0, (float) yValue);
        return CurveMath.angleBetween(
          (float) (x1 - x),
          (float) (y1 - y),
          (float) (pointX0 - x),
          (float) (yValue - y)
        );
      }

      if (parts.length < 2) {
        return 0.0f;
      }

      pointX1 = parts[1];
      yValue0 = (float) pointX1;
      yValue = line.yAt(yValue0);
      check = new FloatPoint(yValue0, (float) yValue);

      if (edge.isNear(check, 0.01f)) {
        state.pendingPoint = new FloatPoint(yValue0, (float) yValue);
        return CurveMath.angleBetween(
          (float) (x1 - x),
          (float) (y1 - y),
          (float) (pointX1 - x),
          (float) (yValue - y)
        );
      }

      return 0.0f;
    }
  }

  /**
   * Returns the point lineWidth along base→limit. When that step reaches or passes limit, the item
   * the iterator last returned is removed, so a corner shorter than the width is consumed. A null
   * iterator leaves the output untouched.
   */
  private static FloatPoint advanceCorner(
    float lineWidth,
    FloatPoint base,
    FloatPoint limit,
    Iterator<PathItem> iter
  ) {
    LineSegment line = new LineSegment(base, limit);

    FloatPoint result = CurveMath.pointOnLineAtDistance(
      line,
      base,
      limit,
      lineWidth
    );

    // A zero or negative width never removes anything.
    if (lineWidth > 0f && lineWidth >= CurveMath.distance(base, limit)) {
      if (iter != null) {
        iter.remove();
      }
    }

    return result;
  }

  @Override
  protected final void setLastPoint(StrokeBase l, float x, float y) {
    clampTurn((StrokeContext) l, x, y);
  }

  @Override
  protected final void handleLine(StrokeBase l) {
  }

  @Override
  protected final void handleCubic(StrokeBase l) {
  }

  /**
   * Builds the flattened path used for turn evaluations and returns the initial state.
   *
   * @return state holder containing the generated path
   */

  protected StrokeContext buildPath() {
    StrokeContext state = createContext();
    GlyphPath helper = createHelper();
    // The helper is copied before flattening, so the host's start path keeps its curves.
    state.sink = (GlyphPath) helper.copy();
    state.sink.flatten();
    PathBuilder rawall = new PathBuilder();
    
    PathUtils.emitShape(state.sink, rawall);
    rawall.finishSubpath();

    state.segments = rawall.getSegments();
    state.flags = rawall.getClosedFlags();

    // Vertical probe along x = 0. The loop finds the lowest crossing of the path with the y axis.
    LineSegment probe = new LineSegment(
      new FloatPoint(0f, 0f),
      new FloatPoint(0f, 1f)
    );

    // Starting at 0 means only crossings below the origin count. If none exist, the width and
    // miterLimit stay 0.
    float minimum = 0.0F;
    for (int i = 0, n = state.segments.size(); i < n; ++i) {
      List<Edge> border = state.segments.get(i);

      for(Edge point : border) {
        LineSegment line = new LineSegment(point.getStart(), point.getEnd());
        FloatPoint result = probe.intersect(line);

        if (result != null) {
          if (!CurveMath.isFinitePoint(result)) {
            continue;
          }
          if (result.getY() >= minimum) {
            continue;
          }
          if (point.isNear(result, 0.01f)) {
            minimum = result.getY();
            state.closed = state.flags.get(0);
          }
        }
      }

      if (i <= 0) {
        continue;
      }

      // Also check the gap joining the previous subpath to this one.
      List<Edge> previous = state.segments.get(i - 1);
      if (previous.isEmpty() || border.isEmpty()) {
        continue;
      }

      Edge tail = previous.get(previous.size() - 1);
      Edge head = border.get(0);

      // The jump from one subpath's end to the next one's start is tested like a real edge. If the
      // lowest crossing lies on that jump, the shape counts as open.
      Edge link = new Edge(tail.getEnd(), head.getStart());
      LineSegment seed = new LineSegment(link.getStart(), link.getEnd());
      FloatPoint result = probe.intersect(seed);

      if (result != null) {
        if (!CurveMath.isFinitePoint(result)) {
          continue;
        }
        if (result.getY() >= minimum) {
          continue;
        }
        if (link.isNear(result, 0.01f)) {
          minimum = result.getY();
          state.closed = false;
        }
      }
    }

    float naturalWidth = Math.abs(minimum);

    // Stored negated, so width is never positive.
    state.width = -naturalWidth;
    float safeScale = getSafeScale();
    // Example: lowest crossing y = −3, metrics scale 2, safe scale 1 gives miterLimit 6.
    state.miterLimit = naturalWidth * metrics.getEffectiveSize() * safeScale;
    float thresh = metrics.getRequestedSize();

    // The cutoff doubles once the per-step advance reaches the threshold.
    state.cutoff = getMaxStep() >= thresh
      ? safeScale * 2.0f
      : safeScale;

    return state;
  }

  protected abstract StrokeContext createContext();

  protected abstract GlyphPath createHelper();

  protected final float getMaxStep() {
    return metrics.getFontSize() * host.getOpacity();
  }

  @Override
  protected final void finish(StrokeBase l) {
    StrokeContext state = (StrokeContext) l;
    // lastPoint gets the unit direction from the current point toward the first queued item, when
    // there is one.
    Iterator<PathItem> iterator = state.output.iterator();

    if (iterator.hasNext()) {
      PathItem next = iterator.next();
      FloatPoint nextDest = next.getPoint();
      float[] direction = AbstractStrokeWalker.solve(
        state.currentX,
        state.currentY,
        nextDest.getX(),
        nextDest.getY()
      );
      state.lastPoint = new FloatPoint(direction[0], direction[1]);
    }

    FloatPoint destination = new FloatPoint(state.currentX, state.currentY);
    float amplitude = getSafeScale();
    float line = host.getStrokeWidth() * metrics.getEffectiveSize() * amplitude;

    // A zero stroke width leaves the move-to at the current point.
    if (line != 0f && isStepAllowed(state)) {
      FloatPoint pending = state.pendingPoint;

      // Without a pending intersection, the corner is taken toward the first output item, which
      // may be removed from the output.
      if (pending == null) {
        iterator = state.output.iterator();
        if (iterator.hasNext()) {
          PathItem segment = iterator.next();
          FloatPoint next = segment.getPoint();
          destination = advanceCorner(
            line,
            destination,
            next,
            iterator
          );
        }
      } else {
        destination = advanceCorner(
          line,
          destination,
          pending,
          null
        );
      }
    }

    // Prepended, so the output always starts with this move-to, whichever branch ran.
    state.output.prepend(PathItem.createMoveTo(
      destination.getX(),
      destination.getY()
    ));
  }

  protected boolean isStepAllowed(StrokeContext state) {
    return true;
  }

  /**
   * Opacity is used as a scale factor. Zero or negative values fall back to 1 so that products
   * built from it don't collapse to 0.
   */
  protected float getSafeScale() {
    float o = host.getOpacity();
    return o <= 0f
      ? 1.0F
      : o;
  }

  @Override
  protected StrokeBase createState() {
    return buildPath();
  }

  /**
   * Computes the offset point that will be used to place the sloped turn.
   *
   * @param ctx     active stroke context
   * @param destX   x coordinate of the turn control point
   * @param destY   y coordinate of the turn control point
   * @param helper  direction used to rotate the offset
   * @return the offset coordinate
   */

  protected final FloatPoint computeOffset(
    StrokeContext ctx,
    float destX,
    float destY,
    FloatPoint helper
  ) {
    float originX = ctx.currentX;
    float originY = ctx.currentY;

    float[] direction = AbstractStrokeWalker.solve(
      originX,
      originY,
      destX,
      destY
    );

    MarginBox offset = PathOffsets.simpleOffset(
      metrics
    ).forward(
      direction[0],
      direction[1]
    );

    // Offsets are negated and scaled by the cutoff, which is either the safe scale or twice it.
    float offX = -offset.left * ctx.cutoff;
    float offY = -offset.top * ctx.cutoff;

    // Rotates (offX, offY) by helper, treated as a (cos, sin) pair, then translates the result to
    // the current point.
    return new FloatPoint(
			originX + helper.getX() * offX - helper.getY() * offY,
		  originY + helper.getX() * offY + helper.getY() * offX
		);
  }
}
