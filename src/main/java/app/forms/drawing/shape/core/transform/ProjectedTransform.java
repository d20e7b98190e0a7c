/*
 * Solves a point from the Conic for the direction and uses it as the left/top corner. Its negation
 * becomes right/bottom, so the box is symmetric about the origin.
 */
package app.forms.drawing.shape.core.transform;

import app.graphics.core.engine.vector.shape.stroke.MarginBox;
import app.forms.imaging.internal.core.curves.Conic;

public class ProjectedTransform extends NullArgumentException {

    private Conic solver;

    public ProjectedTransform(Conic solver) {
        this.solver = solver;
    }

    @Override
    public MarginBox forward(float xLen, float yLen) {
        MarginBox ret = new MarginBox();

        // An exact zero-length vector skips the solver and yields an all-zero box.
        if ((xLen * xLen + yLen * yLen) == 0) {
            ret.left = 0;
            ret.top = 0;
        } else {
            float[] xy = solver.solveForRatio(xLen, yLen);
            ret.left = xy[0];
            ret.top = xy[1];
        }

        ret.right = -ret.left;
        ret.bottom = -ret.top;
        return ret;
    }

}
