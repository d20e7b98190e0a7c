package app.forms.graphics.image.codec.curve;

import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import lib.engine.core.imaging.color.cms.transform.ColorConverter;

/**
 Gamut boundary described by a table of maximum chroma values over hue and lightness.
 */
public class HueLightnessBoundary implements CurveFunction {
    /** The table of maximum chroma values, one row per hue sample and one column per lightness sample. */
    private float[][] maxChromaTable = new float[][] { { 00.00f, 11.00f, 26.00f, 39.00f, 52.00f, 64.00f, 74.00f, 83.00f, 91.00f, 92.00f, 91.00f, 87.00f, 82.00f, 75.00f, 67.00f, 57.00f, 47.0f, 37.00f, 25.00f, 13.00f, 00.00f }, { 00.00f, 10.00f, 24.00f, 38.00f, 50.00f, 62.00f, 73.00f, 82.00f, 90.00f, 92.00f, 91.00f, 87.00f, 82.00f, 75.00f, 67.00f, 58.00f, 48.00f, 37.00f, 26.00f, 13.00f, 00.00f }, { 00.00f, 10.00f, 23.00f, 37.00f, 50.00f, 62.00f, 73.00f, 84.00f, 93.00f, 94.00f, 94.00f, 90.00f, 85.00f, 78.00f, 70.00f, 60.00f, 50.00f, 39.00f, 27.00f, 14.00f, 00.00f }, { 00.00f, 09.00f, 22.00f, 35.00f, 48.00f, 61.00f, 74.00f, 86.00f, 98.00f, 100.00f, 101.00f, 96.00f, 90.00f, 83.00f, 75.00f, 65.00f, 54.00f, 42.00f, 30.00f, 15.00f, 00.00f }, { 00.00f, 08.00f, 21.00f, 34.00f, 47.00f, 60.00f, 73.00f, 83.00f, 93.00f, 97.00f, 101.00f, 99.00f, 97.00f, 90.00f, 83.00f, 73.00f, 61.00f, 47.00f, 34.00f, 17.00f, 00.00f }, { 00.00f, 08.00f, 20.00f, 32.00f, 43.00f, 55.00f, 66.00f, 77.00f, 88.00f, 95.00f, 99.00f, 101.00f, 100.00f, 98.00f, 92.00f, 85.00f, 72.00f, 56.00f, 40.00f, 20.00f, 00.00f }, { 00.00f, 07.00f, 17.00f, 27.00f, 37.00f, 47.00f, 57.00f, 67.00f, 76.00f, 84.00f, 91.00f, 96.00f, 100.00f, 102.00f, 103.00f, 98.00f, 90.00f, 72.00f, 51.00f, 26.00f, 00.00f }, { 00.00f, 06.00f, 16.00f, 25.00f, 34.00f, 43.00f, 52.00f, 60.00f, 68.00f, 76.00f, 83.00f, 90.00f, 96.00f, 100.00f, 104.00f, 107.00f, 109.00f, 100.00f, 74.00f, 37.00f, 00.00f }, { 00.00f, 06.00f, 15.00f, 23.00f, 32.00f, 40.00f, 48.00f, 57.00f, 64.00f, 71.00f, 78.00f, 85.00f, 91.00f, 97.00f, 103.00f, 107.00f, 110.00f, 113.00f, 110.00f, 70.00f, 00.00f }, { 00.00f, 06.00f, 14.00f, 22.00f, 30.00f, 39.00f, 47.00f, 55.00f, 62.00f, 68.00f, 75.00f, 82.00f, 88.00f, 95.00f, 101.00f, 106.00f, 112.00f, 117.00f, 120.00f, 123.00f, 00.00f }, { 00.00f, 06.00f, 14.00f, 22.00f, 30.00f, 38.00f, 46.00f, 54.00f, 61.00f, 68.00f, 74.00f, 81.00f, 88.00f, 94.00f, 100.00f, 106.00f, 109.00f, 112.00f, 112.00f, 92.00f, 00.00f }, { 00.00f, 06.00f, 14.00f, 22.00f, 31.00f, 39.00f, 47.00f, 55.00f, 63.00f, 69.00f, 76.00f, 83.00f, 89.00f, 96.00f, 100.00f, 103.00f, 106.00f, 107.00f, 102.00f, 75.00f, 00.00f }, { 00.00f, 06.00f, 15.00f, 24.00f, 32.00f, 41.00f, 49.00f, 58.00f, 66.00f, 73.00f, 80.00f, 87.00f, 93.00f, 98.00f, 101.00f, 102.00f, 99.00f, 91.00f, 73.00f, 50.00f, 00.00f }, { 00.00f, 06.00f, 16.00f, 25.00f, 35.00f, 44.00f, 54.00f, 63.00f, 72.00f, 80.00f, 87.00f, 93.00f, 97.00f, 101.00f, 99.00f, 94.00f, 86.00f, 73.00f, 56.00f, 34.00f, 00.00f }, { 00.00f, 07.00f, 18.00f, 28.00f, 38.00f, 48.00f, 57.00f, 67.00f, 77.00f, 86.00f, 95.00f, 98.00f, 101.00f, 97.00f, 93.00f, 85.00f, 75.00f, 61.00f, 44.00f, 26.00f, 00.00f }, { 00.00f, 07.00f, 19.00f, 30.00f, 40.00f, 51.00f, 62.00f, 72.00f, 83.00f, 92.00f, 97.00f, 99.00f, 96.00f, 91.00f, 85.00f, 76.00f, 66.00f, 52.00f, 37.00f, 22.00f, 00.00f }, { 00.00f, 07.00f, 20.00f, 32.00f, 44.00f, 56.00f, 68.00f, 80.00f, 92.00f, 96.00f, 99.00f, 97.00f, 92.00f, 87.00f, 79.00f, 70.00f, 59.00f, 46.00f, 33.00f, 19.00f, 00.00f }, { 00.00f, 08.00f, 20.00f, 32.00f, 43.00f, 53.00f, 64.00f, 75.00f, 85.00f, 91.00f, 96.00f, 93.00f, 89.00f, 82.00f, 75.00f, 65.00f, 55.00f, 42.00f, 30.00f, 17.00f, 00.00f }, { 00.00f, 08.00f, 20.00f, 31.00f, 41.00f, 52.00f, 62.00f, 72.00f, 81.00f, 87.00f, 92.00f, 90.00f, 86.00f, 79.00f, 71.00f, 61.00f, 52.00f, 40.00f, 28.00f, 15.00f, 00.00f }, { 00.00f, 08.00f, 20.00f, 30.00f, 40.00f, 50.00f, 60.00f, 68.00f, 76.00f, 82.00f, 87.00f, 85.00f, 82.00f, 76.00f, 69.00f, 60.00f, 50.00f, 39.00f, 27.00f, 14.00f, 00.00f }, { 00.00f, 08.00f, 20.00f, 30.00f, 38.00f, 47.00f, 56.00f, 63.00f, 70.00f, 76.00f, 82.00f, 81.00f, 77.00f, 72.00f, 66.00f, 58.00f, 49.00f, 38.00f, 27.00f, 14.00f, 00.00f }, { 00.00f, 08.00f, 20.00f, 29.00f, 37.00f, 46.00f, 53.00f, 60.00f, 66.00f, 73.00f, 79.00f, 80.00f, 75.00f, 70.00f, 64.00f, 57.00f, 49.00f, 38.00f, 27.00f, 14.00f, 00.00f }, { 00.00f, 08.00f, 20.00f, 29.00f, 37.00f, 45.00f, 52.00f, 59.00f, 65.00f, 71.00f, 76.00f, 75.00f, 72.00f, 68.00f, 63.00f, 56.00f, 48.00f, 38.00f, 27.00f, 14.00f, 00.00f }, { 00.00f, 09.00f, 20.00f, 29.00f, 38.00f, 46.00f, 53.00f, 59.00f, 65.00f, 70.00f, 75.00f, 73.00f, 71.00f, 66.00f, 61.00f, 54.00f, 46.00f, 36.00f, 26.00f, 13.00f, 00.00f }, { 00.00f, 10.00f, 22.00f, 31.00f, 40.00f, 48.00f, 55.00f, 61.00f, 67.00f, 71.00f, 74.00f, 70.00f, 66.00f, 61.00f, 56.00f, 49.00f, 41.00f, 32.00f, 23.00f, 12.00f, 00.00f }, { 00.00f, 11.00f, 24.00f, 34.00f, 43.00f, 51.00f, 59.00f, 65.00f, 70.00f, 73.00f, 71.00f, 68.00f, 63.00f, 58.00f, 52.00f, 45.00f, 38.00f, 30.00f, 21.00f, 11.00f, 00.00f }, { 00.00f, 14.00f, 27.00f, 38.00f, 48.00f, 57.00f, 64.00f, 69.00f, 73.00f, 73.00f, 70.00f, 66.00f, 61.00f, 56.00f, 50.00f, 43.00f, 35.00f, 28.00f, 20.00f, 10.00f, 00.00f }, { 00.00f, 17.00f, 32.00f, 45.00f, 55.00f, 65.00f, 70.00f, 75.00f, 75.00f, 73.00f, 70.00f, 66.00f, 61.00f, 55.00f, 49.00f, 42.00f, 34.00f, 27.00f, 19.00f, 10.00f, 00.00f }, { 00.00f, 21.00f, 42.00f, 55.00f, 68.00f, 75.00f, 81.00f, 80.00f, 79.00f, 76.00f, 72.00f, 67.00f, 61.00f, 55.00f, 49.00f, 41.00f, 34.00f, 26.00f, 18.00f, 09.00f, 00.00f }, { 00.00f, 26.00f, 52.00f, 68.00f, 83.00f, 86.00f, 89.00f, 87.00f, 84.00f, 80.00f, 75.00f, 69.00f, 63.00f, 57.00f, 50.00f, 42.00f, 35.00f, 27.00f, 18.00f, 10.00f, 00.00f }, { 00.00f, 25.00f, 69.00f, 82.00f, 95.00f, 94.00f, 93.00f, 91.00f, 88.00f, 85.00f, 79.00f, 73.00f, 66.00f, 59.00f, 52.00f, 44.00f, 36.00f, 28.00f, 19.00f, 10.00f, 00.00f }, { 00.00f, 21.00f, 51.00f, 74.00f, 91.00f, 97.00f, 100.00f, 98.00f, 95.00f, 90.00f, 84.00f, 77.00f, 70.00f, 63.00f, 55.00f, 47.00f, 39.00f, 30.00f, 20.00f, 10.00f, 00.00f }, { 00.00f, 18.00f, 41.00f, 62.00f, 79.00f, 91.00f, 102.00f, 101.00f, 98.00f, 95.00f, 89.00f, 83.00f, 76.00f, 68.00f, 60.00f, 51.00f, 42.00f, 32.00f, 22.00f, 11.00f, 00.00f }, { 00.00f, 16.00f, 35.00f, 53.00f, 71.00f, 82.00f, 91.00f, 100.00f, 104.00f, 102.00f, 98.00f, 91.00f, 84.00f, 76.00f, 67.00f, 57.00f, 47.00f, 36.00f, 24.00f, 12.00f, 00.00f }, { 00.00f, 14.00f, 31.00f, 46.00f, 61.00f, 73.00f, 83.00f, 92.00f, 101.00f, 103.00f, 99.00f, 95.00f, 89.00f, 80.00f, 71.00f, 61.00f, 50.00f, 38.00f, 26.00f, 13.00f, 00.00f }, { 00.00f, 12.00f, 28.00f, 42.00f, 55.00f, 68.00f, 77.00f, 86.00f, 94.00f, 96.00f, 93.00f, 90.00f, 85.00f, 77.00f, 68.00f, 58.00f, 48.00f, 37.00f, 25.00f, 13.00f, 00.00f }, { 00.00f, 11.00f, 26.00f, 39.00f, 52.00f, 64.00f, 74.00f, 83.00f, 91.00f, 92.00f, 91.00f, 87.00f, 82.00f, 75.00f, 67.00f, 57.00f, 47.00f, 37.00f, 25.00f, 13.00f, 00.00f } };

    /** The table of cusp lightness, one value per hue sample. */
    private float[] cuspLightness = { 45.00f, 45.00f, 50.00f, 50.00f, 50.00f, 55.00f, 70.00f, 80.00f, 85.00f, 95.00f, 90.00f, 85.00f, 75.00f, 65.00f, 60.00f, 55.00f, 50.00f, 50.00f, 50.00f, 50.00f, 50.00f, 55.00f, 50.00f, 50.00f, 50.00f, 45.00f, 45.00f, 40.00f, 30.00f, 30.00f, 20.00f, 30.00f, 30.00f, 40.00f, 45.00f, 45.00f, 45.00f };

    /** Plug-in clipping algorithm. */
    private CurveApplier clippingStrategy;

    /** Plug-in gamut checking algorithm. */
    private FloatCurveBase checker;

    /**
     Initializes a new instance of the HueLightnessBoundary class.
     @param clippingStrategy Plug-in clipping algorithm.
     @exception ArgumentNullException The clippingStrategy parameter is null.
     */
    public HueLightnessBoundary (final CurveApplier clippingStrategy) {
        // The field is assigned before the null check, so a failed construction leaves no usable
        // instance but the assignment itself has no effect.
        this.clippingStrategy = clippingStrategy;

        // Null is rejected here, so applyToArray's null test on clippingStrategy only matters if
        // the field is changed later.
        if (clippingStrategy == null) throw new ArgumentNullException("clippingStrategy");
    }

    /**
     Gets the hue angle between table samples, in degrees.
     */
    public float hueStep () {
        // With 10-degree steps the 37 hue rows cover 0 to 360 inclusive; the last row repeats the
        // first so index 35 can interpolate toward 360.
        return 10.00f;
    }

    /** Gets the minimum lightness of the gamut. */
    public float minLightness () {
        // Lightness below this value makes combine return -1, marking the color as outside the
        // gamut.
        return 3.1373f;
    }

    /** Gets the maximum lightness of the gamut. */
    public float maxLightness () {
        return 100.00f;
    }

    /** Gets step of lightness of the gamut. */
    public float lightnessStep () {
        // Columns sit at 5, 10, ... 100 after the first one, giving 21 columns per row with zero
        // chroma at both ends.
        return 5.00f;
    }

    /**
     Gets the cusp lightness at the given hue, interpolated between samples.
     @param hue Hue angle in degrees.
     @return Lightness of the cusp.
     */
    @Override
    public float map (float hue) {
        while (hue < 0.00) hue += 360.00f;
        while (hue >= 360.00) hue -= 360.00f;

        // Hue has been wrapped into [0, 360), so the index stays within 0..35 and hueIndex + 1 is
        // a valid row.
        int hueIndex = Conversions.toInt(hue / hueStep(), 13);
        // Fraction within the hue step; for hue 25 the index is 2 and the fraction is 0.5.
        float hueFraction = (hue - hueIndex * hueStep()) / hueStep();

        // Linear blend of neighbouring samples; hue 25 gives 50 * 0.5 + 50 * 0.5 = 50.
        return (float) (cuspLightness[hueIndex] * (1.0 - hueFraction) + cuspLightness[hueIndex + 1] * hueFraction);
    }

    /**
     Gets the maximum chroma at the given hue and lightness, interpolated from the table.
     @param hue Hue angle in degrees.
     @param lightness Lightness.
     @return Maximum chroma, or -1 if the lightness is outside of the gamut.
     */
    @Override
    public float combine (float hue, final float lightness) {
        // The range test runs before the hue is wrapped, and -1 is the out-of-gamut sentinel that
        // callers test with a sign check.
        if (lightness < minLightness() || lightness > maxLightness()) return -1.00f;
        while (hue  < 0.00) hue += 360.00f;
        while (hue >= 360.00) hue -= 360.00f;

        // Same hue row and fraction as in map, so both lookups agree on the bracketing rows.
        final int hueIndex = Conversions.toInt(hue / hueStep(), 13);
        final float hueFraction = (hue - hueIndex * hueStep()) / hueStep();
        int lightnessIndex;
        float lightnessFraction;
        // The first interval is narrower than the others because it starts at minLightness;
        // lightness 4 gives a fraction of about 0.46.
        if (lightness < lightnessStep()) {
            lightnessIndex = 0;
            lightnessFraction = (lightness - minLightness()) / (lightnessStep() - minLightness());
        }
        else if (lightness >= maxLightness()) {
            // Only exactly 100 reaches here; the last pair of columns is used with fraction 1, so
            // the result is the last column.
            lightnessIndex = maxChromaTable[hueIndex].length - 2;
            lightnessFraction = 1.00f;
        }
        else {
            // The first column spans from minLightness to lightnessStep, the others are lightnessStep apart.
            lightnessIndex = 1 + Conversions.toInt((lightness - lightnessStep()) / lightnessStep(), 13);
            // Lightness 27 gives index 1 + 4 = 5 and fraction (27 - 25) / 5 = 0.4.
            lightnessFraction = (lightness - lightnessIndex * lightnessStep()) / lightnessStep();
        }

        // Bilinear interpolation: lightness is blended within each of the two hue rows, then the
        // two results are blended by hue.
        return (float) ((maxChromaTable[hueIndex][lightnessIndex] * (1.0 - lightnessFraction) + maxChromaTable[hueIndex][lightnessIndex + 1] * lightnessFraction) * (1.0 - hueFraction) +
            (maxChromaTable[hueIndex + 1][lightnessIndex] * (1.0 - lightnessFraction) + maxChromaTable[hueIndex + 1][lightnessIndex + 1] * lightnessFraction) * hueFraction);
    }

    /**
     Gets a value indicating whether given color is inside of the gamut.
     @param lab Color to check inclusion of.
     @return true if color is in gamut, false otherwise.
     @remarks Without a checker, the lab parameter is converted from unit range before the check.
     */
    public boolean isInGamut (final float[] lab) {
        // A checker left by the last applyToArray call takes precedence over the table test.
        if (checker != null) return checker.accept(lab);

        // The conversion works in place, so a copy keeps the caller's array unchanged.
        final float[] buffer = new float[3];
        System.arraycopy(lab, 0, buffer, 0, 3);

        ColorConverter.unitToLab(buffer);

        final float[] lch = ColorConverter.labToLch(buffer);
        final float maxChroma = combine(lch[2], lch[0]);
        // The color is outside when lightness is out of range (sentinel) or when chroma exceeds
        // the boundary; boundary equality counts as inside.
        return !(maxChroma < 0.00) && !(lch[1] > maxChroma);
    }

    /**
     Clips the color into the gamut using the clipping strategy.
     @param unitLab Color to clip, the result of which is stored herein.
     @param checker Plug-in gamut checking algorithm.
     */
    @Override
    public void applyToArray (final float[] unitLab, final FloatCurveBase checker) {
        // The checker is kept so later isInGamut calls delegate to it.
        this.checker = checker;

        if (clippingStrategy != null) clippingStrategy.applyCurve(unitLab, new CurveDelegate(this), this);
    }

}
