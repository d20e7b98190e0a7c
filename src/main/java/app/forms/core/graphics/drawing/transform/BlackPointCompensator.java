/*
 * Computes a black point for an ICC profile under the form's settings and turns it into
 * per-channel scale and offset values. apply calls computeBlackPoint, which rejects absolute
 * colorimetric intent and link or abstract profiles. It then either converts a device black
 * through the profile with computePcsColor, or, for gray, RGB or CMYK profiles with a B2A0 tag in
 * the forward direction, round-trips sampled L* values through the profile and fits a curve to the
 * dark end. adjustPcsValues and applyTrc convert between Lab and the profile's PCS encoding around
 * each transform call, and both read the same profile and form fixed at construction.
 */
package app.forms.core.graphics.drawing.transform;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.imaging.core.internal.exceptions.NamedValue;
import app.forms.engine.imaging.internal.icc.IccProfileReader;
import lib.engine.core.imaging.color.cms.transform.ColorConverter;
import app.lib.core.media.color.icc.transform.ColorTransform;
import app.lib.core.media.color.icc.transform.IccUtils;
import app.forms.common.runtime.interop.system.core.MathUtils;

/**
 *
 * Class that is used to compute black point compensation parameters.
 *
 */
public class BlackPointCompensator implements FloatTransform {
    private IccProfileReader profile;
    private BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.colortransform.ColorConverter form;

    /**
     * Initializes a new instance of the {@code BlackPointCompensator}
     * class.
     *
     */
    public BlackPointCompensator(IccProfileReader profile,
            BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.colortransform.ColorConverter form) {
        this.profile = profile;
        this.form = form;
        // A null argument raises ArgumentNullException, so the other methods dereference profile
        // and form without checks.
        if (profile == null) { throw new ArgumentNullException("profile"); }

        if (form == null) { throw new ArgumentNullException("form"); }

    }

    /**
     * Rewrites a Lab value in place into the profile's PCS encoding before a transform: unit range
     * for a Lab PCS, or XYZ relative to the form's white point and then compressed for an XYZ PCS.
     * Any other PCS leaves the array unchanged; applyTrc undoes these steps.
     */
    private void adjustPcsValues(float[] array) {
        switch ((int) profile.getHeader().pcs) {
        case 1281450528: // 'Lab '
            ColorConverter.labToUnit(array);
            break;
        case 1482250784: // 'XYZ '
            ColorConverter.labToXyz(array, form.getWhitePoint());
            ColorConverter.compressAll(array);
            break;
        }
    }

    /**
     * Sums a[i]^powA * b[i]^powB over the first len entries, and an exponent of zero drops that
     * factor; for example a = {1, 2} with powA 2 and powB 0 gives 1 + 4 = 5.
     */
    private static float weightedSum(float[] a, float[] b, int len, int powA, int powB) {
        float result = 0.0F;
        if (powA != 0 && powB != 0) {
            for (int i = 0; i < len; i++) {
                result += (float) (MathUtils.power(a[i], powA) * MathUtils.power(b[i], powB));
            }
        } else if (powA != 0) {
            for (int i = 0; i < len; i++) {
                result += (float) MathUtils.power(a[i], powA);
            }
        } else if (powB != 0) {
            for (int i = 0; i < len; i++) {
                result += (float) MathUtils.power(b[i], powB);
            }
        } else {
            // With both exponents zero every term would be 1, so the sum equals the count.
            result = len;
        }

        return result;
    }

    /**
     * b is passed to convertPixel first and a second, matching how computeBlackPoint reads the
     * second argument of convertPixel as the result.
     */
    private void runTransform(float[] a, float[] b, boolean inverse,
            int renderingIntent, long dataSpace) {
        // 1061109567 is the '????' signature
        ColorTransform t = new ColorTransform(inverse, dataSpace, 1061109567L);
        t.appendProfile(profile, renderingIntent, false, false);
        t.convertPixel(b, a);
    }

    /**
     * Finds the PCS value of the device's darkest colorant setting and returns it in pcs as XYZ.
     */
    private void computePcsColor(float[] pcs) {
        float[] b = new float[16];

        // 'CMYK' data space with the 'prtr' profile class
        if (profile.getHeader().colorSpace == 1129142603L &&
            profile.getHeader().deviceClass == 1886549106L) {
            // For a CMYK output profile the device black is found by sending PCS L* = 0 (a* and b*
            // zero) through the profile into four CMYK values first.
            boolean inverse = !IccUtils.isXyzOrLabSpace(profile.getHeader().pcs);
            b = new float[4];
            pcs[0] = pcs[1] = pcs[2] = 0.0F;
            this.adjustPcsValues(pcs);
            this.runTransform(b, pcs, inverse, 0, profile.getHeader().pcs);

        } else {
            switch ((int) profile.getHeader().colorSpace) {
            case 1129142603: // 'CMYK'
                b = new float[4];
                // The channel count is masked to its low byte and bounds the loop over the
                // four-element array.
                int j = IccUtils.channelCount(1129142603L) & 0xff;
                for (int i = 0; i < j; i++) {
                    b[i] = 1.0F;
                }
                break;
            case 1380401696: // 'RGB '
                b = new float[] {0.0F, 0.0F, 0.0F};
                break;
            case 1196573017: // 'GRAY'
                b = new float[] {0.0F};
                break;
            }
        }

        // Converts the chosen device values back to the PCS. RGB and gray use all-zero input, and
        // any other data space keeps the 16-element zero array.
        this.runTransform(pcs, b, !IccUtils.isXyzOrLabSpace(profile.getHeader().colorSpace),
            form.getRenderingIntent(), profile.getHeader().colorSpace);
        this.applyTrc(pcs);
        // 'CMYK'
        if (profile.getHeader().colorSpace == 1129142603L) {
            // For CMYK the black is treated as neutral by zeroing a* and b*.
            pcs[1] = pcs[2] = 0.0F;
        }

        // L* is capped at 50, so a converted black of L* 62 is reported as 50 before conversion to
        // XYZ.
        pcs[0] = MathUtils.minFloat(50.0F, pcs[0]);
        ColorConverter.labToXyz(pcs, form.getWhitePoint());
    }

    /**
     * Turns a transform's PCS output back into Lab, reversing adjustPcsValues.
     */
    private void applyTrc(float[] v) {
        switch ((int) profile.getHeader().pcs) {
        case 1281450528: // 'Lab '
            ColorConverter.unitToLab(v);
            break;
        case 1482250784: // 'XYZ '
            ColorConverter.expandAll(v);
            ColorConverter.xyzToLabRef(v, form.getWhitePoint());
            break;
        }
    }

    /**
     * Computes the black point compensation scale and offset.
     *
     * @param    scale               receives the scale for each channel.
     *
     * @param    offset              receives the offset for each channel.
     */
    @Override
    public void apply(float[] scale, float[] offset) {
        float[] blackPoint = this.computeBlackPoint();
        if (form.isInverse()) {
            // Only the Y component of the black point sets the scale, and its direction flips with
            // the form's inverse flag; with a black Y of 0 the forward scale is about 1.0035.
            scale[0] = (float)(0.9965268999803811 / (1.0 - blackPoint[1]));
        } else {
            scale[0] = (float)((1.0 - blackPoint[1]) / 0.9965268999803811);
        }

        // One scale serves all three channels.
        scale[1] = scale[0];
        scale[2] = scale[0];
        // Each offset is one minus the scale times a per-channel constant, so a scale of 1 gives
        // offsets of zero; the result is compressed like other PCS values.
        offset[0] = (float)((1.0 - scale[0]) * 0.9642000198364258);
        offset[1] = (float)(1.0 - scale[1]);
        offset[2] = (float)((1.0 - scale[2]) * 0.8248999714851379);
        ColorConverter.compressAll(offset);
    }

    /**
     * Computes the black point in the PCS.
     *
     * @return   the black point.
     */
    public float[] computeBlackPoint() {

        // rendering intent 3 is absolute colorimetric
        if (form.getRenderingIntent() == 3)
        {
            throw new NotSupportedException("Black point compensation not supported for absolute colorimetric");
        }

        // 'link' and 'abst' profile classes
        if (profile.getHeader().deviceClass == 1818848875L ||
            profile.getHeader().deviceClass == 1633842036L) {
            throw new NotSupportedException("The LinkClass and AbstractClass profile classes are not supported");
        }

        float[] blackPoint = new float[3];
        // In the inverse direction the black point is simply the converted device black.
        if (form.isInverse()) {
            this.computePcsColor(blackPoint);
          return blackPoint;
        }

        int renderingIntent = form.getRenderingIntent();

        float[] b = new float[3];
        float[] pcsCopy = new float[3];
        // 'B2A0' tag with a 'GRAY', 'RGB ' or 'CMYK' data space
        if (profile.findTag(1110589744) != null &&
            (profile.getHeader().colorSpace == 1196573017L ||
             profile.getHeader().colorSpace == 1380401696L ||
             profile.getHeader().colorSpace == 1129142603L)) {

            // Built with the PCS as its data space and no inverse flag, so each convertPixel
            // takes a PCS value and returns a PCS value.
            ColorTransform t = new ColorTransform(false, profile.getHeader().pcs, 1061109567L);
            t.appendProfile(profile, renderingIntent, false, false);
            // The second profile is appended with intent 1, so sampled values go in with the
            // form's intent and come back relatively.
            t.appendProfile(profile, 1, false, false);

            float[] dry = new float[] {0.0F, 0.0F, 0.0F};

            // rendering intent 1 is relative colorimetric
            if (renderingIntent == 1) {
                this.computePcsColor(dry);
                ColorConverter.xyzToLabRef(dry, form.getWhitePoint());
            }

            float pcsLuminanceStart;
            float pcsLuminanceEnd;
            // The outputs for input L* 0 and L* 100 mark the ends of the profile's luminance range
            // used to normalize later samples; outside relative intent dry stays zero, so a* and
            // b* are neutral.
            pcsCopy[0] = 0.0F;
            pcsCopy[1] = dry[1];
            pcsCopy[2] = dry[2];
            this.adjustPcsValues(pcsCopy);
            t.convertPixel(pcsCopy, b);
            this.applyTrc(b);
            pcsLuminanceStart = b[0];
            pcsCopy[0] = 100.0F;
            pcsCopy[1] = dry[1];
            pcsCopy[2] = dry[2];
            this.adjustPcsValues(pcsCopy);
            t.convertPixel(pcsCopy, b);
            this.applyTrc(b);
            pcsLuminanceEnd = b[0];
            boolean firstPcsColor = false;
            if (renderingIntent == 1) {
                this.computePcsColor(dry);
                ColorConverter.xyzToLabRef(dry, form.getWhitePoint());
                firstPcsColor = true;
                // Steps i through 0, 1, ..., 100 looking for a sign that output stops following
                // input.
                for (float i = 0.0F; i < 100.1; i++) {
                    pcsCopy[0] = i;
                    pcsCopy[1] = dry[1];
                    pcsCopy[2] = dry[2];
                    this.adjustPcsValues(pcsCopy);
                    t.convertPixel(pcsCopy, b);
                    this.applyTrc(b);
                    float pcsLuminance = b[0];
                    // A sample counts as off the straight line once its output passes 20 percent
                    // of the range and differs from the input by more than 4; with a range of 0 to
                    // 100 that means output above 20. Only if no sample does so is dry taken as
                    // the black point.
                    if (pcsLuminance > pcsLuminanceStart + (pcsLuminanceEnd - pcsLuminanceStart) * 0.2 &&
                        MathUtils.absFloat(pcsLuminance - i) > 4.0) {
                        firstPcsColor = false;
                        break;
                    }
                }
            }

            if (firstPcsColor) {
                blackPoint[0] = dry[0];
                blackPoint[1] = dry[1];
                blackPoint[2] = dry[2];
                ColorConverter.labToXyz(blackPoint, form.getWhitePoint());
                return blackPoint;
            }

            // Samples L* at every integer from 0 to 100 and stores each output as a fraction of
            // the start-to-end range.
            final int sampleSize = 101;
            float[] pcsData = new float[sampleSize];
            float[] pcsOffset = new float[sampleSize];
            // Only fractions in [min, max) are fitted: 0.03 to 0.25 normally, 0.1 to 0.5 for
            // relative intent.
            float minimalDivider = 0.029999999329447175577F;
            float maximumDivider = 0.25F;
            if (renderingIntent == 1) {
                minimalDivider = 0.10000000149011611938F;
                maximumDivider = 0.5F;
            }

            for (int i = 0; i < sampleSize; i++) {
                pcsData[i] = i;
                pcsCopy[0] = pcsData[i];
                pcsCopy[1] = dry[1];
                pcsCopy[2] = dry[2];
                this.adjustPcsValues(pcsCopy);
                t.convertPixel(pcsCopy, b);
                this.applyTrc(b);
                // For example a start of 2, an end of 98 and an output of 26 give 24 / 96 = 0.25,
                // which the default window excludes because its upper bound is exclusive.
                pcsOffset[i] = (b[0] - pcsLuminanceStart) / (pcsLuminanceEnd - pcsLuminanceStart);
            }

            int totalNumPoints = 0;
            // Kept samples are packed to the front in their original order, so the first
            // totalNumPoints entries feed the fit.
            for (int i = 0; i < sampleSize; i++) {
                if (pcsOffset[i] >= minimalDivider && pcsOffset[i] < maximumDivider) {
                    pcsData[totalNumPoints] = pcsData[i];
                    pcsOffset[totalNumPoints] = pcsOffset[i];
                    totalNumPoints++;
                }
            }

            // This also happens when start equals end, since every fraction is then infinite or
            // NaN and fails the window test.
            if (totalNumPoints == 0) {
                throw new NamedValue("There should be at least one point in range.");
            }

            float minValue = 0.0F;
            // With three points or fewer no fit is made and the black L* stays 0.
            if (totalNumPoints > 3) {

                // least squares fit of a quadratic curve; the matrix is indexed from 1
                double[][] matrix = new double[4][4];
                matrix[1][1] = totalNumPoints;
                matrix[1][2] = weightedSum(pcsData, pcsOffset, totalNumPoints, 1, 0);
                matrix[1][3] = weightedSum(pcsData, pcsOffset, totalNumPoints, 2, 0);
                matrix[2][1] = weightedSum(pcsData, pcsOffset, totalNumPoints, 1, 0);
                matrix[2][2] = weightedSum(pcsData, pcsOffset, totalNumPoints, 2, 0);
                matrix[2][3] = weightedSum(pcsData, pcsOffset, totalNumPoints, 3, 0);
                matrix[3][1] = weightedSum(pcsData, pcsOffset, totalNumPoints, 2, 0);
                matrix[3][2] = weightedSum(pcsData, pcsOffset, totalNumPoints, 3, 0);
                matrix[3][3] = weightedSum(pcsData, pcsOffset, totalNumPoints, 4, 0);

                double[][] invertedMatrix = IccUtils.invertMatrix4(matrix);
                // These are the right-hand sides of the normal equations, with x the input L* and
                // y the normalized output.
                double a = weightedSum(pcsData, pcsOffset, totalNumPoints, 0, 1);
                double b2 = weightedSum(pcsData, pcsOffset, totalNumPoints, 1, 1);
                double c = weightedSum(pcsData, pcsOffset, totalNumPoints, 2, 1);
                double a2 = (a) * invertedMatrix[1][1] + (b2) * invertedMatrix[1][2] + (c) * invertedMatrix[1][3];
                double b2Coef = (a) * invertedMatrix[2][1] + (b2) * invertedMatrix[2][2] + (c) * invertedMatrix[2][3];
                double c2 = (a) * invertedMatrix[3][1] + (b2) * invertedMatrix[3][2] + (c) * invertedMatrix[3][3];
                // minValue is the root of c2*x^2 + b2Coef*x + a2 = 0 taken with the plus sign,
                // i.e. the point where the fitted curve of normalized output against input L*
                // reaches zero. A negative discriminant gives NaN, which the check below turns into
                // 0; c2 of zero is not guarded here.
                minValue = (float)((-1.0 * b2Coef + MathUtils.squareRoot((b2Coef) * b2Coef - 4.0 * c2 * a2)) / (2.0 * (c2)));
            }

            blackPoint[0] = minValue;
            // Written as a negated test so a NaN root, as well as a negative one, becomes 0.
            if (!(blackPoint[0] >= 0.0)) {
                blackPoint[0] = 0.0F;
            }

            // The fitted L* is combined with dry's a* and b* and returned as XYZ.
            blackPoint[1] = dry[1];
            blackPoint[2] = dry[2];
            ColorConverter.labToXyz(blackPoint, form.getWhitePoint());
        } else {
            // Profiles without a B2A0 tag, or with another data space, use the device black
            // directly.
            this.computePcsColor(blackPoint);
        }

        return blackPoint;
    }
}
