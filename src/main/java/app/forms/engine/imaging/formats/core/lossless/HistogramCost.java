package app.forms.engine.imaging.formats.core.lossless;

/**
 * Entropy estimates and the colour transforms (subtract green, cross colour) of the VP8L
 * encoder.
 */
final class HistogramCost {

    private HistogramCost() {
    }

    /** x * log2(x), 0 for x = 0. */
    static double xLog2(double x) {
        // Natural logarithms with a change of base. Non-positive counts give 0.
        return x <= 0 ? 0 : x * (Math.log(x) / Math.log(2));
    }

    /**
     * Estimated bits to code the first n symbols of a histogram: the Shannon entropy, raised
     * towards a cost floor for sparse histograms. nonZeroOut[0] receives the number of used
     * symbols.
     */
    static double entropyEstimate(long[] histogram, int n, int[] nonZeroOut) {
        // xLog2(sum) - logSum equals sum * H, the Shannon entropy in bits for all symbols
        // together.
        double sum = 0;
        double logSum = 0;
        long max = 0;
        int nonZero = 0;
        for (int i = 0; i < n; i++) {
            long v = histogram[i];
            if (v != 0) {
                sum += v;
                logSum += xLog2(v);
                nonZero++;
                if (v > max) {
                    max = v;
                }
            }
        }
        // nonZeroOut is optional: it may be null or empty.
        if (nonZeroOut != null && nonZeroOut.length > 0) {
            nonZeroOut[0] = nonZero;
        }
        return refine(sum, logSum, max, nonZero);
    }

    static double entropyEstimate(int[] histogram, int n) {
        // Widened to long so one estimator serves both count types; histogram needs at least n
        // entries.
        long[] copy = new long[n];
        for (int i = 0; i < n; i++) {
            copy[i] = histogram[i];
        }
        return entropyEstimate(copy, n, null);
    }

    private static double refine(double sum, double logSum, long max, int nonZero) {
        // One used symbol needs no bits at all.
        if (nonZero < 2) {
            return 0;
        }
        double entropy = xLog2(sum) - logSum;
        // A few used symbols still cost their code lengths: mix in a floor of 2 * sum - max.
        double mix = nonZero == 2 ? 0.99 : nonZero == 3 ? 0.95 : 0.7;
        // Example: counts {10, 5} give an entropy near 13.77 and a floor of 2 * 15 - 10 = 20. With
        // mix 0.99 the result is about 19.94.
        double minLimit = mix * (2 * sum - max) + (1.0 - mix) * entropy;
        return Math.max(entropy, minLimit);
    }

    /**
     * Cost of adding the candidate histogram to the histogram accumulated so far: the Shannon
     * entropy of their sum, so candidates that reuse already frequent values score lower.
     */
    static double histogramBitCost(int[] candidate, int[] accumulated) {
        double sum = 0;
        double logSum = 0;
        // Both arrays must hold at least 256 entries.
        for (int i = 0; i < 256; i++) {
            double v = (double) candidate[i] + accumulated[i];
            if (v != 0) {
                sum += v;
                logSum += xLog2(v);
            }
        }
        return xLog2(sum) - logSum;
    }

    static int colorTransformDelta(byte transform, byte color) {
        // Both operands are signed bytes, and the shift is arithmetic. Example: transform -32 and
        // color 64 give -2048 >> 5 = -64.
        return (transform * color) >> 5;
    }

    /** Histogram of the red channel after removing greenToRed * green, over one block. */
    static void collectModeHistogram(int[] argb, int offset, int stride, int width, int height, byte greenToRed, int[] histogram) {
        for (int y = 0; y < height; y++) {
            int row = offset + y * stride;
            for (int x = 0; x < width; x++) {
                int pix = argb[row + x];
                // Only the low 8 bits are kept, so the alpha bits above red do not matter.
                int newRed = (pix >> 16) - colorTransformDelta(greenToRed, (byte) (pix >> 8));
                histogram[newRed & 0xff]++;
            }
        }
    }

    /** Histogram of the blue channel after removing greenToBlue * green and redToBlue * red. */
    static void collectCandidateHistogram(int[] argb, int offset, int stride, int width, int height, byte greenToBlue, byte redToBlue, int[] histogram) {
        for (int y = 0; y < height; y++) {
            int row = offset + y * stride;
            for (int x = 0; x < width; x++) {
                int pix = argb[row + x];
                // The low byte of pix is blue; the higher bits are masked off after the
                // subtraction.
                int newBlue = pix - colorTransformDelta(greenToBlue, (byte) (pix >> 8))
                        - colorTransformDelta(redToBlue, (byte) (pix >> 16));
                histogram[newBlue & 0xff]++;
            }
        }
    }

    /**
     * Applies the cross-colour transform of a block (mode = greenToRed, topMode = greenToBlue,
     * leftMode = redToBlue) to count pixels starting at offset.
     */
    static void applyBlockMode(BlockMode m, int[] argb, int offset, int count) {
        for (int i = offset; i < offset + count; i++) {
            int pix = argb[i];
            byte green = (byte) (pix >> 8);
            byte red = (byte) (pix >> 16);
            int newRed = (pix >> 16) - colorTransformDelta(m.mode, green);
            // Blue uses the original red, not newRed; the same order must hold when collecting the
            // histograms.
            int newBlue = pix - colorTransformDelta(m.topMode, green) - colorTransformDelta(m.leftMode, red);
            // The 0xff00ff00 mask keeps alpha and green unchanged.
            argb[i] = (pix & 0xff00ff00) | ((newRed & 0xff) << 16) | (newBlue & 0xff);
        }
    }

    /** The subtract-green transform: green is taken from red and blue of count pixels. */
    static void transformPixelRange(int[] argb, int start, int count) {
        for (int i = start; i < start + count; i++) {
            int pix = argb[i];
            int green = (pix >> 8) & 0xff;
            // Mod 256: example red 0x10 and green 0x20 give 0xf0.
            int redBlue = ((pix >> 16) - green) & 0xff;
            int blue = (pix - green) & 0xff;
            argb[i] = (pix & 0xff00ff00) | (redBlue << 16) | blue;
        }
    }
}
