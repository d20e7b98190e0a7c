package app.forms.graphics.image.codec.curve;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.common.runtime.interop.system.core.MathUtils;
import lib.engine.core.imaging.color.cms.transform.ColorConverter;

/**
 Implements gamut clipping at constant hue by bisecting the lightness along the boundary.
 */
public class BisectionGamutClipper implements CurveApplier {
    /**
     Clip color to outer boundary towards the cusp lightness of its hue.
     @param unitLab Color to clip, the result of which is stored herein.
     @param checker Plug-in boundary description of gamut.
     @param curve Plug-in boundary curves to clip along.
     @exception ArgumentNullException curve is null.
     */
    @Override
    public void applyCurve (final float[] unitLab, final FloatCurveBase checker, final CurveFunction curve) {
        // Colors that are already inside are returned unchanged before curve is checked, so a null
        // curve is tolerated for them.
        if (checker.accept(unitLab)) return;

        if (curve == null) throw new ArgumentNullException("gamutMappingContext");

        final float[] lab = new float[3];
        System.arraycopy(unitLab, 0, lab, 0, 3);

        ColorConverter.unitToLab(lab);

        final float[] lch = ColorConverter.labToLch(lab);
        float lightness = lch[0];
        float chroma = lch[1];
        float hue = lch[2];

        float clip = curve.map(hue);
        double lightnessToClip = clip - lightness;
        // Angle of the line from the color toward the cusp lightness on the grey axis; the search
        // looks for the boundary point at the same angle.
        float dfr = (float) (MathUtils.atan2(chroma, lightnessToClip) * 180.00 / Math.PI);

        float margin = 0.005f;
        float maxChroma = curve.combine(hue, lightness);
        // When the color's own lightness is outside the table, the color is left as it is.
        if (maxChroma < 0.00) return;
        // At the cusp lightness the line is horizontal, so the boundary point at the same
        // lightness is the result.
        if (lightnessToClip == 0.00) {
            lch[1] = maxChroma;
            final float[] cuspResult = ColorConverter.lchToLab(lch);
            ColorConverter.labToUnit(cuspResult);
            System.arraycopy(cuspResult, 0, unitLab, 0, cuspResult.length);
            return;
        }
        float def_lo = -1.00f;
        float probe = lightness;
        float previous = clip;
        float def_hi = -1.00f;
        float at_lo = -1.00f;
        float at_hi = -1.00f;
        while (true) {
            // Signed angle difference between the boundary point at probe and the target
            // direction; its sign picks the direction of the next half step.
            double drl = (float) MathUtils.atan2(maxChroma, clip - probe) * 180.00 / Math.PI - dfr;
            double tol = MathUtils.absDouble(drl);
            float next;
            // A probe within the 0.005-degree margin on the low side is recorded, and the loop
            // ends once a high-side bracket also exists.
            if (drl <= 0.00) {
                if (tol <= margin) {
                    if (def_hi >= 0.00) {
                        def_lo = maxChroma;
                        maxChroma = def_hi;
                        at_lo = probe;
                        break;
                    }
                    at_lo = probe;
                }
                else {
                    maxChroma = def_lo;
                }

                // Below the target angle: step up by half the last distance.
                next = probe + (float) (MathUtils.absFloat(previous - probe) / 2.00);
                def_lo = maxChroma;
            }
            else {
                if (tol <= margin) {
                    if (def_lo >= 0.00) {
                        at_hi = probe;
                        break;
                    }
                    at_hi = probe;
                }
                else {
                    maxChroma = def_hi;
                }

                // Above the target angle: step down by half the last distance.
                next = probe - (float) (MathUtils.absFloat(previous - probe) / 2.00);
                def_hi = maxChroma;
            }

            maxChroma = curve.combine(hue, next);
            previous = probe;
            probe = next;
        }

        // Intersect the line from the color towards the cusp lightness with the boundary chord.
        double slope = lightnessToClip / (0.00 - chroma);
        double intercept = lightness - chroma * slope;
        // Chord between the two bracketing boundary samples, expressed as lightness per unit of
        // chroma.
        double chordSlope = (at_hi - at_lo) / (maxChroma - def_lo);
        // Chroma where the color's line meets that chord.
        double clippedChroma = (at_lo - def_lo * chordSlope - intercept) / (slope - chordSlope);

        lch[0] = (float) (slope * clippedChroma + intercept);
        lch[1] = (float) clippedChroma;
        lch[2] = hue;

        final float[] result = ColorConverter.lchToLab(lch);

        ColorConverter.labToUnit(result);

        // The result is written back into the caller's array.
        System.arraycopy(result, 0, unitLab, 0, result.length);
    }
}
