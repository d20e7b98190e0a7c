/*
 * Converts between a single channel and three components. prepare chooses a curve (getCurve when
 * inverse, buildLut otherwise), resets it and drops it when it is monotonic. It also compresses
 * the white reference and, for one color space, converts it with xyzToLabWithRef. The inverse
 * direction scales one value into three by that reference. The forward direction divides a
 * component by it and then applies the curve.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.colortransform;

import app.forms.lib.graphics.impl.core.icc.TransferCurve;
import app.forms.core.internal.drawing.icc.transform.PcsConversions;

final class LabTransform extends ColorConverter {
    private TransferCurve curve = null;
    /**
     * Reference values that prepare rescales before transform uses them.
     */
    private float[] whitePoint2 = new float[]{0.9642f, 1.0f, 0.8249f};

    @Override
    public final void prepare() {
        super.prepare();
        // 1800688195 is the 'kTRC' tag signature
        curve = isInverse() ? getCurve(1800688195) : buildLut(1800688195);
        curve.reset();

        // A null curve tells transform to skip the curve step.
        if (curve.isMonotonic()) {
            curve = null;
        }

        PcsConversions.compressAll(whitePoint2);
        // This is the same color space constant that transform tests.
        if (getProfile().getHeader().colorSpace == 1281450528)
            PcsConversions.xyzToLabWithRef(whitePoint2, false, getWhitePoint());
    }

    @Override
    public final void transform(float[] data) {
        applyPreCurve(data);
        float val;
        // Inverse: channel 0, after the curve, is multiplied by each reference component. For
        // example, a value of 0.5 gives 0.5 times each entry.
        if (isInverse()) {
            val = data[0];
            if (curve != null) {
                val = curve.evaluate(val);
            }
            data[0] = whitePoint2[0] * val;
            data[1] = whitePoint2[1] * val;
            data[2] = val * whitePoint2[2];
        } else {
            if (getProfile().getHeader().colorSpace == 1281450528) //0x4c616220 'Lab '
                data[0] = data[0] / whitePoint2[0];
            else {
                data[0] = data[1] / whitePoint2[1];
            }
            if (curve != null) {
                data[0] = curve.evaluate(data[0]);
            }
        }
        applyPostCurve(data);
    }
}
