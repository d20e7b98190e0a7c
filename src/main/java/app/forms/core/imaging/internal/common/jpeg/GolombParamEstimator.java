/*
 * Keeps per-context statistics for Golomb-style coding: an accumulator, a count, and a count of
 * negative errors. computeK derives the code parameter from them. update adds new error magnitudes
 * and halves all three counters when the count reaches the reset threshold. computeMap and
 * correctMap use the negative-error bias to map the sign of an error value and to restore it.
 */
package app.forms.core.imaging.internal.common.jpeg;

import app.forms.runtime.platform.core.diagnostics.Logger2;

public class GolombParamEstimator {
    private int accumulator, sampleCount, resetThreshold, count, negativeCount;

    public GolombParamEstimator(int accumulator, int sampleCount, int resetThreshold) {
        this.accumulator = accumulator;
        this.sampleCount = sampleCount;
        // Only the low 8 bits of the threshold are kept, so 300 becomes 44.
        this.resetThreshold = (byte)resetThreshold & 0xFF;
        this.count = 1;
        this.negativeCount = 0;
    }

    public
    int computeK() {
        int k = 0;
        int a;
        // b = accumulator + (count / 2) * sampleCount. The loop doubles count until it reaches b,
        // so with accumulator 20, count 4 and sampleCount 1, b is 22 and count goes 4, 8, 16, 32,
        // giving k = 3.
        int b = (a = this.accumulator) + (this.count >> 1) * this.sampleCount;
        int count;
        for (int b2 = count = this.count; b2 < b; b2 = (count <<= 1)) {
            Logger2.logIf(k <= 32, "Condition k <= 32 is violated.");
            ++k;
        }
        return k;
    }

    public int getSampleCount() {
        return this.sampleCount;
    }

    public void update(int errValAbs, int range) {
        if (errValAbs < 0) {
            ++this.negativeCount;
        }
        // Shift binds looser than + and -, so this adds (range + 1 - sampleCount) >> 1; range 9
        // and sampleCount 2 add 4.
        this.accumulator += range + 1 - this.sampleCount >> 1;
        final int count;
        // The threshold is compared before the increment, so after halving, count becomes half the
        // threshold plus one.
        if ((count = this.count) == this.resetThreshold) {
            this.accumulator >>= 1;
            this.count = count >> 1;
            this.negativeCount >>= 1;
        }
        ++this.count;
    }

    public int computeMap(int errValAbs, int k) {
        if (k == 0 && errValAbs > 0 && this.negativeCount * 2 < this.count) {
            return 1;
        }
        if (errValAbs < 0 && this.negativeCount * 2 >= this.count) {
            return 1;
        }
        if (errValAbs < 0 && k != 0) {
            return 1;
        }
        return 0;
    }

    public int correctMap(int mappedErrVal, int k) {
        int map = mappedErrVal & 0x1;
        // Reverses the even/odd folding: 5 gives (5 + 1) / 2 = 3 and 4 gives 2. The low bit is
        // kept in map for the sign check.
        int errValAbs = (mappedErrVal + map) / 2;
        boolean b = false;
        int isOdd = map == 1 ? 1 : 0;
        String message;
        // The sign is restored when the mapping parity matches the context's bias.
        if ((k == 0 && this.negativeCount * 2 < this.count ? 0 : 1) == isOdd) {
            errValAbs = -errValAbs;
            if (map == this.computeMap(errValAbs, k)) {
                b = true;
            }
            message = "Condition map == ComputeMap(-errValAbs, k) is violated.";
        } else {
            if (map == this.computeMap(errValAbs, k)) {
                b = true;
            }
            message = "Condition map == ComputeMap(errValAbs, k) is violated.";
        }
        Logger2.logIf(b, message);
        return errValAbs;
    }
}
