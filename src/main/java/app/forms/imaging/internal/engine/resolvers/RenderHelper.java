/*
 * Shared helpers for resolvers: one picks which arrow side counts as the edge for a given pointing
 * direction, and one computes where two offset edge lines cross.
 */
package app.forms.imaging.internal.engine.resolvers;

import app.forms.imaging.internal.core.curves.Edge.ArrowSide;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.imaging.internal.engine.shapes.LineSolver;

abstract class RenderHelper implements RopeResolver {

    // the corner is the intersection of the two offset edge lines
    protected static FloatPoint computeCorner(float xm0, float ym0, float nub0x, float nub0y, float nub1x, float nub1y, float to0x, float to0y, float from0x, float from0y) {
        float[] output = new float[2];
        LineSolver.intersect(
                xm0 - nub0x + to0x, ym0 - nub0y + to0y,
                xm0 + to0x, ym0 + to0y,
                xm0 + from0x, ym0 + from0y,
                xm0 + nub1x + from0x, ym0 + nub1y + from0y,
                output, 0
        );
        float x = output[0];
        float y = output[1];
        return new FloatPoint(x, y);
    }

    protected static boolean isEdgeSide(ArrowSide candidate, boolean upPointing) {
        // && binds tighter than ||, so this is true only for LEFT when upPointing is true, and
        // only for RIGHT when it is false.
        return upPointing && candidate == ArrowSide.LEFT || !upPointing && candidate == ArrowSide.RIGHT;
    }

}
