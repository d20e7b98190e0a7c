/*
 * Grows a running bounding box over arrays of points. The caller passes in four one-element arrays
 * that already hold starting minimum and maximum values. Each accept call then compares every
 * point against them and updates them in place.
 */
package imaging.sdk.core.framework.internal.shared.processing;

import app.forms.common.runtime.interop.system.core.ValueCallback;
import app.forms.imaging.drawing.Point2;

final class BoundsVisitor extends ValueCallback<Point2[]> {
    /**
     * Each bound is a caller-owned one-element array, so changes made at index 0 are visible to
     * the caller after accept returns.
     */
    private int[] minX;
    private int[] maxX;
    private int[] minY;
    private int[] maxY;

    BoundsVisitor(int[] minX, int[] maxX, int[] minY, int[] maxY) {
        super();
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
    }

    @Override
    public final void accept(Object list) {

        // The argument must be a Point2 array; any other type throws ClassCastException.
        for (Point2 point : (Point2[]) list) {
            Point2 segPoint = point.duplicate();
            // X is tested against the maximum only when it did not lower the minimum; Y below
            // follows the same rule.
            if (minX[0] > segPoint.getCoordX()) {
                minX[0] = segPoint.getCoordX();
            } else if (maxX[0] < segPoint.getCoordX()) {
                maxX[0] = segPoint.getCoordX();
            }
            if (minY[0] > segPoint.getCoordY()) {
                minY[0] = segPoint.getCoordY();
            } else if (maxY[0] < segPoint.getCoordY()) {
                maxY[0] = segPoint.getCoordY();
            }
        }
    }
}
