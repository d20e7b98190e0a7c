/*
 * Maps a VP8L predictor mode (0 to 13) to a function that predicts an ARGB pixel from its
 * neighbours. Modes 0 to 10 come from fixed, and modes 11 to 13 are instances of other classes.
 * The static applyLookup methods work on each 8-bit channel separately, so no channel carries into
 * another.
 */
package app.forms.engine.imaging.formats.core.lossless;

/** The 14 spatial predictors of the VP8L predictor transform, indexed by predictor mode. */
final class Predictors {

    private Predictors() {
    }

    static final LookupFunction[] ALL = {
            fixed(0), fixed(1), fixed(2), fixed(3), fixed(4), fixed(5), fixed(6),
            fixed(7), fixed(8), fixed(9), fixed(10),
            new Lookup8400Function(), new Lookup8800Function(), new Lookup9200Function()};

    /**
     * Each instance keeps its mode and switches on it at every call. Any mode above 9 takes the
     * default branch (mode 10).
     */
    private static LookupFunction fixed(final int mode) {
        return new LookupFunction() {
            @Override
            public int applyLookup(int left, int[] top, int i) {
                // Modes that read top[i - 1] or top[i + 1] need i at least 1 and i + 1 inside the
                // array.
                switch (mode) {
                    case 0: return 0xff000000;
                    case 1: return left;
                    case 2: return top[i];
                    case 3: return top[i + 1];
                    case 4: return top[i - 1];
                    case 5: return average2(average2(left, top[i + 1]), top[i]);
                    case 6: return average2(left, top[i - 1]);
                    case 7: return average2(left, top[i]);
                    case 8: return average2(top[i - 1], top[i]);
                    case 9: return average2(top[i], top[i + 1]);
                    default: return average2(average2(left, top[i - 1]), average2(top[i], top[i + 1]));
                }
            }
        };
    }

    /** Predictor 11: Select(T, L, TL), whichever of top and left is closer to the gradient. */
    static int applyLookup8400(int left, int[] top, int i) {
        // With L + T - TL as the gradient, paDiff is its distance from left and pbDiff its
        // distance from top. A tie returns top; if left equals top-left, pbDiff is 0 and top is
        // returned.
        int t = top[i];
        int tl = top[i - 1];
        int paDiff = Math.abs(ch(t, 24) - ch(tl, 24)) + Math.abs(ch(t, 16) - ch(tl, 16))
                + Math.abs(ch(t, 8) - ch(tl, 8)) + Math.abs(ch(t, 0) - ch(tl, 0));
        int pbDiff = Math.abs(ch(left, 24) - ch(tl, 24)) + Math.abs(ch(left, 16) - ch(tl, 16))
                + Math.abs(ch(left, 8) - ch(tl, 8)) + Math.abs(ch(left, 0) - ch(tl, 0));
        // Distances are those of the prediction L + T - TL to top (pbDiff) and to left (paDiff).
        return pbDiff - paDiff <= 0 ? t : left;
    }

    /** Predictor 12: ClampAddSubtractFull(L, T, TL) per channel. */
    static int applyLookup8800(int left, int[] top, int i) {
        int t = top[i];
        int tl = top[i - 1];
        int out = 0;
        for (int s = 0; s < 32; s += 8) {
            // Each channel is summed before clamping, so 200 + 200 - 50 = 350 becomes 255.
            out |= clamp(ch(left, s) + ch(t, s) - ch(tl, s)) << s;
        }
        return out;
    }

    /** Predictor 13: ClampAddSubtractHalf(Average2(L, T), TL) per channel. */
    static int applyLookup9200(int left, int[] top, int i) {
        int avg = average2(left, top[i]);
        int tl = top[i - 1];
        int out = 0;
        for (int s = 0; s < 32; s += 8) {
            int a = ch(avg, s);
            // Java division truncates toward zero: a = 100 and TL = 151 give 100 + (-51) / 2 = 100
            // - 25 = 75.
            out |= clamp(a + (a - ch(tl, s)) / 2) << s;
        }
        return out;
    }

    static int average2(int a, int b) {
        // This is a per-byte floor average. The 0xfe mask drops each byte's low bit before the
        // shift, so no bit moves into the byte below; for bytes 3 and 6, (5 & 0xfe) >>> 1 = 2,
        // plus 3 & 6 = 2, gives 4.
        return (int) ((((a ^ b) & 0xfefefefeL) >>> 1) + (a & b & 0xffffffffL));
    }

    private static int ch(int argb, int shift) {
        // The unsigned shift keeps the sign bit out of the alpha channel.
        return (argb >>> shift) & 0xff;
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : v > 255 ? 255 : v;
    }
}
