/*
 * Builds a box anchored at the origin whose far corner is twice the negated Conic solution. The
 * corner is flipped when needed so it lies on the side of the direction line selected by leftSide.
 */
package app.forms.drawing.shape.core.transform;

import app.graphics.core.engine.vector.shape.stroke.MarginBox;
import app.forms.imaging.internal.core.curves.Conic;
import app.forms.imaging.internal.core.curves.Edge;
import app.forms.core.internal.port.system.geometry.FloatPoint;

public class SideTransform extends NullArgumentException {

    private boolean leftSide;
    private Conic solver;

    public SideTransform(boolean leftSide, Conic solver) {
        this.leftSide = leftSide;
        this.solver = solver;
    }

    @Override
    public MarginBox forward(float deltaX, float deltaY) {
        MarginBox ret = new MarginBox();

        ret.left = 0;
        ret.top = 0;

        float squareLen = deltaX * deltaX + deltaY * deltaY;
        if (squareLen == 0) {
            ret.right = 0;
            ret.bottom = 0;
        } else {
            float[] xyAtRatio = solver.solveForRatio(deltaX, deltaY);
            float x2 = -xyAtRatio[0];
            float y2 = -xyAtRatio[1];

            Edge.ArrowSide side = Edge.sideOf(new FloatPoint(0, 0), new FloatPoint(deltaX, deltaY), new FloatPoint(x2, y2));

            // Flip the offset unless it already lies on the expected side.
            if (!leftSide ? side != Edge.ArrowSide.LEFT : side != Edge.ArrowSide.RIGHT) {
                x2 = -x2;
                y2 = -y2;
            }
            ret.right = x2 * 2;
            ret.bottom = y2 * 2;
        }
        return ret;
    }

    @Override
    public boolean isLinear() {
        return true;
    }

}
