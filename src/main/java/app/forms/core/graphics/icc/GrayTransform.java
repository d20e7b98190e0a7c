package app.forms.core.graphics.icc;

/**
 * Single-channel transform: forward maps gray through the TRC and scales by the white point,
 * reverse divides by the white point and then applies the inverse curve.
 */
final class GrayTransform extends ColorTransform2 {

    private Curve grayCurve = null;
    /**
     * Starts as a fixed XYZ white; initMatrix turns it into fixed-point form, and into Lab when
     * the profile signature matches.
     */
    private float[] whitePoint = new float[]{0.9642f, 1.0f, 0.8249f};

    @Override
    public final void transform(float[] color) {
        applyReverse(color);
        float g;

        if (isForward())
        {
            Curve gray = grayCurve;
            g = color[0];
            if (gray != null) {
                g = gray.evaluate(g);
            }
            float[] white = whitePoint;
            // One gray value is spread over all three channels in the ratio of the white point;
            // with the 'Lab ' signature only L scales and a and b keep the white point's values.
            color[0] = g * white[0];
            if (getProfile().getHeader().pcs == 1281450528) {
                color[1] = white[1];
                color[2] = white[2];
            } else {
                color[1] = g * white[1];
                color[2] = g * white[2];
            }
        }
        else
        {
            // 1281450528 is the signature 'Lab '
            if (getProfile().getHeader().pcs == 1281450528) {
                // With this signature the gray comes from channel 0; otherwise it comes from
                // channel 1, the Y channel.
                color[0] /= whitePoint[0];
            } else {
                color[0] = color[1] / whitePoint[1];
            }

            Curve gray = grayCurve;
            if (gray != null) {
                color[0] = gray.evaluate(color[0]);
            }
        }
        applyForward(color);
    }

    @Override
    public final void initMatrix() {
        super.initMatrix();
        // 1800688195 is GrayTRCTag
        grayCurve = isForward()
            ? getCurve(1800688195)
            : getInverseCurve(1800688195);

        // An identity curve is dropped so transform skips evaluating it.
        if (grayCurve.isIdentity()) {
            grayCurve = null;
        }

        LabConverter.toFixed15Array(whitePoint);
        if (getProfile().getHeader().pcs == 1281450528) {
            LabConverter.xyzToLab(whitePoint, false);
        }
    }
}
