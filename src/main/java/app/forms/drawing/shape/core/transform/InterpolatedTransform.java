/*
 * Solves a point from the Conic for a direction and blends it toward its negation. Forward uses
 * the fixed ratios and inverse uses their complements.
 */
package app.forms.drawing.shape.core.transform;

import app.graphics.core.engine.vector.shape.stroke.MarginBox;
import app.forms.imaging.internal.core.curves.Conic;

public class InterpolatedTransform extends NullArgumentException {

    private final float ratioX;
    private final float ratioY;

    private final Conic solver;

    public InterpolatedTransform(float ratioX, float ratioY, Conic solver) {
        this.ratioX = ratioX;
        this.ratioY = ratioY;
        this.solver = solver;
    }

    // Interpolates between the solved point and its mirror image at the given ratios.
    private MarginBox interpolate(float deltaX, float deltaY, float lineRatioX, float lineRatioY) {
        MarginBox ret = new MarginBox();

        if (deltaX * deltaX + deltaY * deltaY == 0) {
            return ret;
        } else {
            float[] xyAtRatio = solver.solveForRatio(deltaX, deltaY);
            float x2 = xyAtRatio[0];
            float y2 = xyAtRatio[1];

            // Each edge is p + (-2p) * r, so r = 0 gives the solved coordinate, 0.5 gives 0 and 1
            // gives its negation. For example, x2 = 4 and r = 0.25 give dx2 = -8 and left = 2.
            // Left and top use lineRatioX; right and bottom use lineRatioY.
            float dx2 = -x2 - x2;
            ret.left = dx2 * lineRatioX + x2;

            float dy2 = -y2 - y2;
            ret.top = dy2 * lineRatioX + y2;

            ret.right = x2 + dx2 * lineRatioY;
            ret.bottom = y2 + dy2 * lineRatioY;
        }
        return ret;
    }

    @Override
    public MarginBox forward(float deltaX, float deltaY) {
        return interpolate(deltaX, deltaY, ratioX, ratioY);
    }

    @Override
    public MarginBox inverse(float deltaX, float deltaY) {
        // Using 1 - r makes every edge the negation of the forward edge; for example, r = 0.25
        // gives 2 forward and -2 here.
        return interpolate(deltaX, deltaY, 1 - ratioX, 1 - ratioY);
    }

}
