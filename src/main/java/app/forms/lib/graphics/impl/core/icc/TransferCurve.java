/*
 * Base for curve tags that map a value through evaluate and invert that mapping by bisection over
 * the range 0 to 1. The bisection relies on evaluate not decreasing on that range.
 */
package app.forms.lib.graphics.impl.core.icc;

import app.forms.common.runtime.interop.system.core.MathUtils;

public abstract class TransferCurve extends Tag {
    protected float[] table = null;

    public abstract float evaluate(float f);

    public abstract boolean isMonotonic();

    /**
     * Keeps the caller's array itself, so later changes to it show through getTable.
     */
    public void setTable(float[] fArr) {
        this.table = fArr;
    }

    public void reset() {
    }

    public float[] getTable() {
        return this.table;
    }

    /**
     * Returns low when the target is at or below lowValue and high when it is at or above
     * highValue. Once the interval is 1e-5 wide or less, it returns the endpoint nearer the
     * target. With evaluate(x)=x and target 0.25, the steps 0.5 and then 0.25 end at 0.25.
     */
    private float solveInverse(float target, float low, float lowValue, float high, float highValue) {
        float mid, midValue;
        while (!(target <= lowValue)) {
            if (target >= highValue) return high;
            if (high - low <= 1.0E-5) {
                if (MathUtils.absFloat(target - lowValue) < MathUtils.absFloat(highValue - target))
                    return low;
                return high;
            }
            mid = (low + high) / 2.0f;
            midValue = evaluate(mid);
            if (target <= midValue) {
                high = mid;
                highValue = midValue;
            } else {
                low = mid;
                lowValue = midValue;
            }
        }
        return low;
    }

    public float inverse(float y) {
        float a = 0.0f;
        float fa = evaluate(a);
        float b = 1.0f;
        float fb = evaluate(b);
        return solveInverse(y, a, fa, b, fb);
    }
}
