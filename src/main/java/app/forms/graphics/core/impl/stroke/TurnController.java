/*
 * Supplies the default turn step: each step reads the next point from the state's coordinates and,
 * once it lies farther from the current point than the miter limit, appends a line to it and marks
 * the state complete. If the stored control point differs from the current point, the start path
 * is rotated by the angle where the control-to-point segment meets the limit circle.
 */
package app.forms.graphics.core.impl.stroke;

import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.system.graphics.core.drawing2d.GlyphPath;
import app.forms.system.graphics.core.drawing2d.PathStroke;
import app.forms.engine.imaging.impl.core.path.PathItem;
import app.forms.render.vector.geom.path.ScaleContext;
import app.forms.imaging.internal.core.curves.CurveMath;

/**
 * Default turn strategy.
 */
public class TurnController extends BaseTurnController<StrokeContext> {

  /**
   * Builds a default turn evaluation strategy.
   *
   * @param state       scaling context
   * @param func    the stroke definition
   */

  public TurnController(
    ScaleContext state,
    PathStroke func
  ) {
    super(state, func);
  }

  @Override
  protected final void handleStep(StrokeBase l) {
    updateTurn((StrokeContext) l);
  }

  @Override
  protected final GlyphPath createHelper() {
    return host.getStartPath();
  }

  @Override
  protected final StrokeContext createContext() {
    return new StrokeContext();
  }

  protected final void updateTurn(StrokeContext state) {
    float[] data = state.coords;
    float x = data[0], y = data[1];
    float controlX = state.controlX;
    float controlY = state.controlY;

    double dist = CurveMath.euclideanDistance(
      state.currentX,
      state.currentY,
      x,
      y
    );

    // Steps shorter than opacity times effective size change no output; only the clampTurn call
    // below still runs.
    if (
      dist < host.getOpacity() * metrics.getEffectiveSize()
    ) ;else if (dist == state.miterLimit) {
      // A point exactly on the limit discards earlier output, leaving this one line.
      state.output.clear();
      state.output.append(PathItem.createLineTo(x, y));
      state.complete = true;
    } else if (dist > state.miterLimit) {
      state.output.append(PathItem.createLineTo(x, y));
      state.complete = true;

      if (state.currentX != controlX || state.currentY != controlY) {
        float angle = BaseTurnController.solveArcAngle(
          state,
          controlX,
          controlY,
          x,
          y
        );

        // solveArcAngle returns 0 when no intersection lies on the segment, so zero skips the
        // rotation.
        if (angle != 0.0F) {
          AffineMatrix matrix = new AffineMatrix();
          matrix.rotate((float) Math.toDegrees(angle), 0);
          host.getStartPath().transform(matrix);
          state.pendingJoin = host;
        }
      }
    }

    // Runs after every branch, so the next step measures from this point as control.
    BaseTurnController.clampTurn(
      state,
      x,
      y
    );
  }

}
