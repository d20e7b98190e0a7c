package app.forms.core.imaging.internal.common.jpeg;

import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.imaging.drawing.Rect2;
import imaging.sdk.core.graphics.jfif.Rectangle2;

/**
 * The JPEG-LS scan coder (ISO/IEC 14495-1): walks the lines of a scan, quantizes the local
 * gradients into a context, predicts each sample with the median edge detector and hands the
 * regular-mode and run-mode samples to the subclass, which reads their codes from the bit stream
 * (PredictiveDecoder, decodeScan and the other decode walks) or writes them (BandCoder, the encode
 * walks). Either way the subclass returns the reconstructed samples, so both sides predict from
 * the same values. Samples are 8 bits; each line is kept with its left and right border next to
 * the line above.
 */
public abstract class TrueTypeFont {
    /** Run lengths of the run-mode order (J in the standard), indexed by the run index. */
    private static final int[] RUN_ORDER = {
            0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3,
            4, 4, 5, 5, 6, 6, 7, 7, 8, 9, 10, 11, 12, 13, 14, 15
    };

    /** Default RESET of the standard. */
    private static final int DEFAULT_RESET = 64;

    /** The bit stream: a BitStreamReader when decoding, an AlphaInfo when encoding. */
    protected final BlockSink reader;
    protected final ColorComponent component;
    protected final int[] shifts = RUN_ORDER;
    /** Regular-mode contexts, indexed by the absolute context number (365 of them). */
    protected final ArithmeticStatistics[] statistics = new ArithmeticStatistics[365];
    /** Run-interruption contexts: 0 when the neighbours differ, 1 when they match. */
    protected final GolombParamEstimator[] estimators = new GolombParamEstimator[2];

    private final AbstractRasterCodec traits;
    private int runIndex;
    private int destOffset;
    private int srcOffset;
    private int threshold1;
    private int threshold2;
    private int threshold3;
    /** The line whose sample decodeValue is coding (for a sample-interleaved scan, that component's line). */
    private byte[] codingLine;

    protected TrueTypeFont(AbstractRasterCodec traits, ColorComponent component, BlockSink reader) {
        this.traits = traits;
        this.component = component;
        this.reader = reader;
    }

    /**
     * The coding parameters of a scan: MAXVAL and RESET come from the preset parameters when the
     * stream holds them, else from the sample precision and the standard's default.
     */
    public static AbstractRasterCodec createTraits(ColorComponent plane) {
        Rectangle2 preset = plane.getHandler();
        int maxValue = preset != null && preset.getTop() != 0
                ? preset.getTop()
                : (1 << plane.getDataWidth()) - 1;
        int reset = preset != null && preset.getBottom() != 0 ? preset.getBottom() : DEFAULT_RESET;
        return new WrappedIndexer(maxValue, plane.getNearLossless(), reset);
    }

    /** Maps a signed value to the non-negative one the Golomb codes carry: 0, -1, 1, -2 ... to 0, 1, 2, 3 ... */
    public static int zigzag(int value) {
        return (value >> 31) ^ (value << 1);
    }

    protected final AbstractRasterCodec predictor() {
        return traits;
    }

    /** Index into the run-mode order. */
    protected final int getIndex() {
        return runIndex;
    }

    /** A full run block was read: the next block is longer. */
    protected final void skipRun() {
        runIndex = MathUtils.minInt(31, runIndex + 1);
    }

    /** A run was interrupted: the next block is shorter. */
    protected final void finishRow() {
        runIndex = MathUtils.maxInt(0, runIndex - 1);
    }

    /** The line buffer of the sample decodeValue is coding; it sits at getDestOffset(). */
    protected final byte[] getCodingLine() {
        return codingLine;
    }

    /** Start of the line being decoded in the line buffer. */
    protected final int getDestOffset() {
        return destOffset;
    }

    /** Start of the line above in the line buffer. */
    protected final int getSrcOffset() {
        return srcOffset;
    }

    /**
     * Sets the gradient thresholds and resets the contexts before a scan. The preset parameters
     * (T1, T2, T3) replace the defaults where the stream gives them.
     */
    public final void decode(Rectangle2 preset) {
        if (component.getCoefficients() == null) {
            component.computeTables();
        }
        int maxValue = traits.getBitDepth();
        int near = traits.getStride();
        computeDefaultThresholds(maxValue, near);
        if (preset != null) {
            if (preset.getRight() != 0) {
                threshold1 = preset.getRight();
            }
            if (preset.getLeft() != 0) {
                threshold2 = preset.getLeft();
            }
            if (preset.getDepth() != 0) {
                threshold3 = preset.getDepth();
            }
        }
        int initial = MathUtils.maxInt(2, (traits.getLevels() + 32) / 64);
        for (int i = 0; i < statistics.length; i++) {
            statistics[i] = new ArithmeticStatistics(initial);
        }
        estimators[0] = new GolombParamEstimator(initial, 0, traits.getQuality());
        estimators[1] = new GolombParamEstimator(initial, 1, traits.getQuality());
        runIndex = 0;
    }

    // Default thresholds of ISO/IEC 14495-1 C.2.4.1.1.
    private void computeDefaultThresholds(int maxValue, int near) {
        if (maxValue >= 128) {
            int factor = (MathUtils.minInt(maxValue, 4095) + 128) / 256;
            threshold1 = clampThreshold(factor * (3 - 2) + 2 + 3 * near, near + 1, maxValue);
            threshold2 = clampThreshold(factor * (7 - 3) + 3 + 5 * near, threshold1, maxValue);
            threshold3 = clampThreshold(factor * (21 - 4) + 4 + 7 * near, threshold2, maxValue);
        }
        else {
            int factor = 256 / (maxValue + 1);
            threshold1 = clampThreshold(MathUtils.maxInt(2, 3 / factor + 3 * near), near + 1, maxValue);
            threshold2 = clampThreshold(MathUtils.maxInt(3, 7 / factor + 5 * near), threshold1, maxValue);
            threshold3 = clampThreshold(MathUtils.maxInt(4, 21 / factor + 7 * near), threshold2, maxValue);
        }
    }

    private static int clampThreshold(int value, int low, int maxValue) {
        return value > maxValue || value < low ? low : value;
    }

    /** Decodes the lines of one component of a non-interleaved scan into its plane. */
    public final void decodeScan(int plane, RawFilter output, Rect2 area) {
        int width = component.getCoefficients()[plane];
        int height = component.getQuantized()[plane];
        byte[] lines = new byte[2 * (width + 2)];
        for (int y = 0; y < height; y++) {
            startLine(y, width);
            decodeLine(plane, lines, width);
            output.writeRow(lines, destOffset, width, 0);
        }
    }

    /** Line-interleaved scan: one line of each component in turn. */
    public final void addListener(RawFilter[] outputs, Rect2 area) {
        int count = outputs.length;
        int width = area.getWidth();
        byte[][] lines = new byte[count][2 * (width + 2)];
        for (int y = 0; y < area.getHeight(); y++) {
            startLine(y, width);
            for (int s = 0; s < count; s++) {
                decodeLine(s, lines[s], width);
                outputs[s].writeRow(lines[s], destOffset, width, 0);
            }
        }
    }

    /** Sample-interleaved scan: the components of a pixel share one context and one run. */
    public final void decodeInterleaved(RawFilter[] outputs, Rect2 area) {
        int count = outputs.length;
        int width = area.getWidth();
        byte[][] lines = new byte[count][2 * (width + 2)];
        for (int y = 0; y < area.getHeight(); y++) {
            startLine(y, width);
            codeInterleavedLine(lines, width);
            for (int s = 0; s < count; s++) {
                outputs[s].writeRow(lines[s], destOffset, width, 0);
            }
        }
    }

    /**
     * Encodes the lines of one component of a non-interleaved scan, read from its plane, and ends
     * the scan's bit stream.
     */
    public final void encodeRow(int plane, RawFilter input) {
        int width = component.getCoefficients()[plane];
        int height = component.getQuantized()[plane];
        byte[] lines = new byte[2 * (width + 2)];
        for (int y = 0; y < height; y++) {
            startLine(y, width);
            input.readRow(lines, destOffset, width, 0);
            decodeLine(plane, lines, width);
        }
        reader.flush();
    }

    /** Line-interleaved scan: encodes one line of each component in turn, then ends the bit stream. */
    public final void encodeSingle(RawFilter[] inputs) {
        int count = inputs.length;
        int width = component.getMultiplier();
        byte[][] lines = new byte[count][2 * (width + 2)];
        for (int y = 0; y < component.getLineCount(); y++) {
            startLine(y, width);
            for (int s = 0; s < count; s++) {
                inputs[s].readRow(lines[s], destOffset, width, 0);
                decodeLine(s, lines[s], width);
            }
        }
        reader.flush();
    }

    /** Sample-interleaved scan: encodes the components of each pixel together, then ends the bit stream. */
    public final void encodeDouble(RawFilter[] inputs) {
        int count = inputs.length;
        int width = component.getMultiplier();
        byte[][] lines = new byte[count][2 * (width + 2)];
        for (int y = 0; y < component.getLineCount(); y++) {
            startLine(y, width);
            for (int s = 0; s < count; s++) {
                inputs[s].readRow(lines[s], destOffset, width, 0);
            }
            codeInterleavedLine(lines, width);
        }
        reader.flush();
    }

    // One line of a sample-interleaved scan, all components at once.
    private void codeInterleavedLine(byte[][] lines, int width) {
        int count = lines.length;
        for (int s = 0; s < count; s++) {
            setBorders(lines[s], width);
        }
        int index = 0;
        while (index < width) {
            boolean run = true;
            int[] contexts = new int[count];
            int[] predictions = new int[count];
            for (int s = 0; s < count; s++) {
                byte[] line = lines[s];
                int ra = line[destOffset + index - 1] & 0xFF;
                int rb = line[srcOffset + index] & 0xFF;
                int rc = line[srcOffset + index - 1] & 0xFF;
                int rd = line[srcOffset + index + 1] & 0xFF;
                contexts[s] = contextOf(rd - rb, rb - rc, rc - ra);
                predictions[s] = predict(ra, rb, rc);
                run &= contexts[s] == 0;
            }
            if (run) {
                index += decodeRuns(lines, index);
            }
            else {
                for (int s = 0; s < count; s++) {
                    codingLine = lines[s];
                    lines[s][destOffset + index] = (byte) decodeValue(contexts[s], index, predictions[s]);
                }
                index++;
            }
        }
    }

    // Swaps the two halves of the line buffer: the line just decoded becomes the line above.
    private void startLine(int y, int width) {
        if (y == 0) {
            srcOffset = 1;
            destOffset = width + 3;
        }
        else {
            int above = destOffset;
            destOffset = srcOffset;
            srcOffset = above;
        }
    }

    // The line above is extended by its last sample, the current line starts after the first
    // sample of the line above (the first line has an all-zero line above).
    private void setBorders(byte[] line, int width) {
        line[srcOffset + width] = line[srcOffset + width - 1];
        line[destOffset - 1] = line[srcOffset];
    }

    private void decodeLine(int plane, byte[] line, int width) {
        setBorders(line, width);
        codingLine = line;
        int index = 0;
        int rb = line[srcOffset - 1] & 0xFF;
        int rd = line[srcOffset] & 0xFF;
        while (index < width) {
            int ra = line[destOffset + index - 1] & 0xFF;
            int rc = rb;
            rb = rd;
            rd = line[srcOffset + index + 1] & 0xFF;
            int context = contextOf(rd - rb, rb - rc, rc - ra);
            if (context != 0) {
                line[destOffset + index] = (byte) decodeValue(context, index, predict(ra, rb, rc));
                index++;
            }
            else {
                index += decodeRun(plane, line, index);
                rb = line[srcOffset + index - 1] & 0xFF;
                rd = line[srcOffset + index] & 0xFF;
            }
        }
    }

    // Signed context number of the three quantized gradients; 0 selects run mode.
    private int contextOf(int d1, int d2, int d3) {
        return (quantize(d1) * 9 + quantize(d2)) * 9 + quantize(d3);
    }

    private int quantize(int gradient) {
        int near = traits.getStride();
        if (gradient <= -threshold3) {
            return -4;
        }
        if (gradient <= -threshold2) {
            return -3;
        }
        if (gradient <= -threshold1) {
            return -2;
        }
        if (gradient < -near) {
            return -1;
        }
        if (gradient <= near) {
            return 0;
        }
        if (gradient < threshold1) {
            return 1;
        }
        if (gradient < threshold2) {
            return 2;
        }
        if (gradient < threshold3) {
            return 3;
        }
        return 4;
    }

    // Median edge detector.
    private static int predict(int ra, int rb, int rc) {
        int high = MathUtils.maxInt(ra, rb);
        int low = MathUtils.minInt(ra, rb);
        if (rc >= high) {
            return low;
        }
        if (rc <= low) {
            return high;
        }
        return ra + rb - rc;
    }

    /**
     * Codes one regular-mode sample (reads it when decoding; when encoding, the sample stands in
     * getCodingLine() at getDestOffset() + intraBlockOffset).
     *
     * @param index signed context number
     * @param intraBlockOffset position of the sample in its line
     * @param context predicted value
     * @return the reconstructed sample
     */
    protected abstract int decodeValue(int index, int intraBlockOffset, int context);

    /** Codes a run of a sample-interleaved line and its interruption; returns the samples done. */
    protected abstract int decodeRuns(byte[][] rows, int intraRowOffset);

    /** Codes a run of one component's line and its interruption; returns the samples done. */
    protected abstract int decodeRun(int region, byte[] row, int intraRowOffset);
}
