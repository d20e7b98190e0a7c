package app.forms.core.imaging.internal.common.jpeg;

import app.forms.common.runtime.interop.system.core.MathUtils;
import imaging.sdk.core.graphics.jfif.Rectangle2;

/**
 * The JPEG-LS scan encoder (ISO/IEC 14495-1), the writing side of PredictiveDecoder: the scan walks
 * of TrueTypeFont (encodeRow, encodeSingle, encodeDouble) hand it each sample with its context and
 * prediction, and it writes the Golomb codes of the prediction errors and the run lengths to its
 * AlphaInfo, keeping the same context statistics as the decoder.
 */
public class BandCoder extends TrueTypeFont {
    public BandCoder(AbstractRasterCodec traits, ColorComponent component, AlphaInfo output) {
        super(traits, component, output);
    }

    /** Takes the preset coding parameters of the scan (null for the defaults) and resets the contexts. */
    public final void setHandler(Rectangle2 preset) {
        decode(preset);
    }

    private AlphaInfo output() {
        return (AlphaInfo) reader;
    }

    // Golomb code of a mapped value with parameter alpha; a value whose unary part would be too
    // long is sent as an escape: the longest prefix, then value - 1 in threshold bits.
    private void writeGolomb(int alpha, int value, int limit, int threshold) {
        int high = value >> alpha;
        // Regular codes are shorter than the escape. Example with limit 32 and threshold 8: high
        // values up to 22 are sent as high zeros, a one and alpha low bits; larger ones take 23
        // zeros, a one and 8 bits, 32 bits in all.
        if (high < limit - (threshold + 1)) {
            output().writeZeros(high);
            output().writeBits(1, 1);
            if (alpha > 0) {
                output().writeBits(value & ((1 << alpha) - 1), alpha);
            }
        }
        else {
            output().writeZeros(limit - (threshold + 1));
            output().writeBits(1, 1);
            // Only threshold bits of value - 1 are sent, so the escape carries values 1 to 1 <<
            // threshold.
            output().writeBits((value - 1) & ((1 << threshold) - 1), threshold);
        }
    }

    /**
     * Writes a run length: a one bit for each full block of the run-mode order, then, when the run
     * was interrupted, a zero bit and the remainder; a run that reaches the line end sends a last
     * one bit for a partial block.
     */
    private void writeRunLength(int runLength, boolean endOfLine) {
        // The block size is read again after each skipRun, since the order index can change
        // between blocks.
        while (runLength >= (1 << shifts[getIndex()])) {
            output().writeBits(1, 1);
            runLength -= 1 << shifts[getIndex()];
            skipRun();
        }
        if (endOfLine) {
            // A run ending exactly on a block boundary at the line end needs no further bit.
            if (runLength != 0) {
                output().writeBits(1, 1);
            }
        }
        else {
            output().writeBits(0, 1);
            if (shifts[getIndex()] > 0) {
                // The remainder is below the block size here, so it fits in shifts bits.
                output().writeBits(runLength, shifts[getIndex()]);
            }
        }
    }

    private void encodeSymbol(GolombParamEstimator estimator, int errValue) {
        int alpha = estimator.computeK();
        int map = estimator.computeMap(errValue, alpha);
        int mapped = 2 * MathUtils.absInt(errValue) - estimator.getSampleCount() - map;
        writeGolomb(alpha, mapped, predictor().getPhase() - shifts[getIndex()] - 1, predictor().getCols());
        estimator.update(errValue, mapped);
    }

    // The sample that interrupts a run, coded against the sample before the run and the one above.
    private int encodePixel(int leftPixel, int topPixel, int sample) {
        // Codes against topPixel with estimators[0] or against leftPixel with estimators[1]; the
        // decoder must make the same choice from the same reconstructed samples.
        if (component.getWidth() == 2 || MathUtils.absInt(leftPixel - topPixel) > predictor().getStride()) {
            int sign = IntBits.signOrOne(topPixel - leftPixel);
            int eVal = predictor().transform((sample - topPixel) * sign);
            encodeSymbol(estimators[0], eVal);
            // The reconstructed value is returned and written back over the sample, so later
            // predictions use what the decoder will see.
            return predictor().combine(topPixel, eVal * sign);
        }
        int eVal = predictor().transform(sample - leftPixel);
        encodeSymbol(estimators[1], eVal);
        return predictor().combine(leftPixel, eVal);
    }

    @Override
    protected final int decodeValue(int index, int intraBlockOffset, int context) {
        int sample = getCodingLine()[getDestOffset() + intraBlockOffset] & 0xFF;
        int signMask = IntBits.signMask(index);
        // A mask of -1 makes (x ^ mask) - mask negate x and 0 leaves it, so a negative context
        // shares the statistics of its positive mirror and its error is sign-flipped.
        ArithmeticStatistics stats = statistics[(index ^ signMask) - signMask];
        int alpha = stats.computeShift();
        int predicted = predictor().transformValue(context + (stats.getState() ^ signMask) - signMask);
        int value = predictor().transform(((sample - predicted) ^ signMask) - signMask);
        int coded = alpha == 0 ? value ^ stats.getErrorCorrection(predictor().getStride()) : value;
        // The zigzag-mapped value is what gets coded; the statistics are updated with the unmapped
        // value.
        writeGolomb(alpha, TrueTypeFont.zigzag(coded), predictor().getPhase(), predictor().getCols());
        stats.updateStatistics(value, predictor().getStride(), predictor().getQuality());
        // Returns the reconstructed sample, with the sign flip undone.
        return predictor().combine(predicted, (value ^ signMask) - signMask);
    }

    @Override
    protected final int decodeRuns(byte[][] rows, int intraRowOffset) {
        int width = component.getMultiplier();
        int count = component.getCount();
        int runCount = 0;
        while (intraRowOffset + runCount < width) {
            boolean same = true;
            for (int s = 0; s < count && same; s++) {
                // Every component must match the sample left of the run start for the run to go
                // on.
                same = predictor().matches(rows[s][getDestOffset() + intraRowOffset - 1] & 0xFF,
                        rows[s][getDestOffset() + intraRowOffset + runCount] & 0xFF);
            }
            if (!same) {
                break;
            }
            // The run's samples are reconstructed as the sample left of its start.
            for (int s = 0; s < count; s++) {
                rows[s][getDestOffset() + intraRowOffset + runCount] = rows[s][getDestOffset() + intraRowOffset - 1];
            }
            runCount++;
        }
        int endOffset = runCount + intraRowOffset;
        // A run that reaches width ends the line; there is then no interrupting sample.
        writeRunLength(runCount, endOffset == width);
        if (endOffset == width) {
            return runCount;
        }
        for (int s = 0; s < count; s++) {
            int leftPixel = rows[s][getDestOffset() + intraRowOffset - 1] & 0xFF;
            int topPixel = rows[s][getSrcOffset() + endOffset] & 0xFF;
            int sample = rows[s][getDestOffset() + endOffset] & 0xFF;
            rows[s][getDestOffset() + endOffset] = (byte) encodePixel(leftPixel, topPixel, sample);
        }
        finishRow();
        // The count includes the interrupting sample coded after the run.
        return runCount + 1;
    }

    @Override
    protected final int decodeRun(int region, byte[] row, int intraRowOffset) {
        int width = component.getCoefficients()[region];
        byte leftPixel = row[getDestOffset() + intraRowOffset - 1];
        int runCount = 0;
        while (intraRowOffset + runCount < width
                && predictor().matches(leftPixel & 0xFF, row[getDestOffset() + intraRowOffset + runCount] & 0xFF)) {
            row[getDestOffset() + intraRowOffset + runCount] = leftPixel;
            runCount++;
        }
        int endOffset = runCount + intraRowOffset;
        writeRunLength(runCount, endOffset == width);
        if (endOffset == width) {
            return runCount;
        }
        int topPixel = row[getSrcOffset() + endOffset] & 0xFF;
        int sample = row[getDestOffset() + endOffset] & 0xFF;
        // leftPixel is the sample before the run start, masked here as the decoder reads it.
        row[getDestOffset() + endOffset] = (byte) encodePixel(leftPixel & 0xFF, topPixel, sample);
        finishRow();
        return runCount + 1;
    }
}
