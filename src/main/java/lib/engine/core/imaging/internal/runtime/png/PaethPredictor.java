/*
 * Chooses among the left, up and upper-left neighbours the one closest to the estimate left + up -
 * upperLeft, preferring left, then up, on ties; for example 10, 20, 15 gives estimate 15 and
 * returns 15.
 */
package lib.engine.core.imaging.internal.runtime.png;

import app.forms.common.runtime.interop.system.core.MathUtils;

final class PaethPredictor
{
    public static int predict(final int left, final int up, final int upperLeft) {
        final int estimate = left + up - upperLeft;
        final int distanceLeft = MathUtils.absInt(estimate - left);
        final int distanceUp = MathUtils.absInt(estimate - up);
        final int distanceUpperLeft = MathUtils.absInt(estimate - upperLeft);
        if (distanceLeft <= distanceUp && distanceLeft <= distanceUpperLeft) {
            return left;
        }
        if (distanceUp <= distanceUpperLeft) {
            return up;
        }
        return upperLeft;
    }
}
