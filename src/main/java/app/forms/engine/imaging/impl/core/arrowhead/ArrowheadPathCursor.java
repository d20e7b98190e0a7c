/*
 * Builds the arc of an arrowhead as a Path2. computeSweep turns two direction vectors into start
 * and end angles in the ArrowheadLayout's frame, and the constructor puts them in order. It then
 * replays an ArcPathIterator centred on the origin through PathAppender into the path.
 */
package app.forms.engine.imaging.impl.core.arrowhead;

import app.forms.engine.imaging.impl.core.curves.ArcPathIterator;
import app.forms.imaging.internal.core.curves.CurveMath;
import app.forms.render.vector.geom.path.PathUtils;
import app.forms.engine.imaging.impl.core.path.Path2;

import java.awt.geom.PathIterator;

public class ArrowheadPathCursor {
    private final boolean reversed;
    private Path2 path;

    public ArrowheadPathCursor(ArrowheadLayout arrowheadLayout, float f, float f2, float f3, float f4, boolean z) {
        double[] computeSweep = computeSweep(arrowheadLayout, f, f2, f3, f4, z);
        boolean z2 = false;
        double d = computeSweep[0];
        double d2 = computeSweep[1];
        if (d > d2) {
            z2 = true;
        }
        this.reversed = z2;
        // The arc always runs from the smaller angle to the larger; isReversed reports that the
        // sweep was asked for the other way.
        double[] dArr = this.reversed ? new double[]{d2, d} : new double[]{d, d2};
        PathIterator withTransform = new ArcPathIterator(0.0d, 0.0d, arrowheadLayout.radiusY, arrowheadLayout.radiusX, arrowheadLayout.angle, dArr[0], dArr[1], false).withTransform(null);
        this.path = new Path2();
        PathUtils.emitPath(withTransform, new PathAppender(this, this.path));
    }

    public boolean isReversed() {
        return this.reversed;
    }

    public Path2 getPath() {
        return this.path;
    }

    public double[] computeSweep(ArrowheadLayout arrowheadLayout, float f, float f2, float f3, float f4, boolean z) {
        // Each vector's angle against (1, 0) is mirrored by normalizeAngle, then measured from the
        // layout's rotation angle.
        double angleBetween = arrowheadLayout.normalizeAngle(CurveMath.angleBetween(f, f2, 1.0f, 0.0f)) - arrowheadLayout.angle;
        double angleBetween2 = arrowheadLayout.normalizeAngle(CurveMath.angleBetween(f3, f4, 1.0f, 0.0f)) - arrowheadLayout.angle;
        // With z false, a start that is not below the end moves back a full turn, e.g. 3.0 and 1.0
        // become -3.283 and 1.0; with z true, the end moves back instead.
        if (!z) {
            if (angleBetween >= angleBetween2) {
                angleBetween -= 6.283185307179586d;
            }
        } else if (angleBetween2 >= angleBetween) {
            angleBetween2 -= 6.283185307179586d;
        }
        return new double[]{angleBetween, angleBetween2};
    }
}
