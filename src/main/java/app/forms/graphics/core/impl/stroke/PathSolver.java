/*
 * Declares a solver mapping a Path2 to a Solution, a plain holder for start and end points, a
 * stroke segment and a path.
 */
package app.forms.graphics.core.impl.stroke;

import app.forms.system.graphics.core.drawing2d.PathStroke;
import app.forms.engine.imaging.impl.core.path.Path2;
import app.forms.core.internal.port.system.geometry.FloatPoint;

public interface PathSolver {
    public static class Solution {
        public FloatPoint end;
        public PathStroke segment;
        public FloatPoint start;
        public Path2 point;
    }

    Solution solve(Path2 localPoint);
}
