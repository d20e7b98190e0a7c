package app.forms.imaging.codec.core.decoder;

/**
 * Coding style of one component of a tile (read from COD/COC, QCD/QCC, RGN and SIZ segments):
 * style flags, number of resolutions (passCount), code-block width and height exponents
 * (dataLength, recordLength), code-block style (valueCount), wavelet filter (maxIndex),
 * quantization style (mode), guard bits (lengthIndicator), per-subband step sizes (dimensions),
 * per-resolution precinct width and height exponents (values, weights), the region-of-interest
 * shift and the DC level shift.
 */
public class Segment {
    /** Step sizes for up to 3 * 33 - 2 subbands. */
    private static final int MAX_BANDS = 97;
    /** Precinct sizes for up to 33 resolutions. */
    private static final int MAX_RESOLUTIONS = 33;

    private long flags;
    private long passCount;
    private long dataLength;
    private long recordLength;
    private long valueCount;
    private long maxIndex;
    private long mode;
    private long lengthIndicator;
    private long roiShift;
    private long levelShift;
    /**
     * With 33 resolutions, the lowest has one band and each of the other 32 has three: 1 + 3 * 32
     * = 97 slots. The slots start null.
     */
    private DimensionInfo[] dimensions = new DimensionInfo[MAX_BANDS];
    /**
     * values and weights are indexed by resolution, 0 to 32.
     */
    private long[] values = new long[MAX_RESOLUTIONS];
    private long[] weights = new long[MAX_RESOLUTIONS];

    /** Clears every value and gives the component fresh, empty tables. */
    public void initialize() {
        flags = 0;
        passCount = 0;
        dataLength = 0;
        recordLength = 0;
        valueCount = 0;
        maxIndex = 0;
        mode = 0;
        lengthIndicator = 0;
        roiShift = 0;
        levelShift = 0;
        // New arrays are made rather than cleared in place. Arrays handed out earlier keep their
        // contents but are no longer this component's.
        dimensions = new DimensionInfo[MAX_BANDS];
        values = new long[MAX_RESOLUTIONS];
        weights = new long[MAX_RESOLUTIONS];
    }

    public long getFlags() {
        return flags;
    }

    public void setFlags(long flags) {
        this.flags = flags;
    }

    public long getPassCount() {
        return passCount;
    }

    public void setPassCount(long passCount) {
        this.passCount = passCount;
    }

    public long getDataLength() {
        return dataLength;
    }

    public void setDataLength(long dataLength) {
        this.dataLength = dataLength;
    }

    public long getRecordLength() {
        return recordLength;
    }

    public void setRecordLength(long recordLength) {
        this.recordLength = recordLength;
    }

    public long getValueCount() {
        return valueCount;
    }

    public void setValueCount(long valueCount) {
        this.valueCount = valueCount;
    }

    public long getMaxIndex() {
        return maxIndex;
    }

    public void setMaxIndex(long maxIndex) {
        this.maxIndex = maxIndex;
    }

    public long getMode() {
        return mode;
    }

    public void setMode(long mode) {
        this.mode = mode;
    }

    public long getLengthIndicator() {
        return lengthIndicator;
    }

    public void setLengthIndicator(long lengthIndicator) {
        this.lengthIndicator = lengthIndicator;
    }

    public long getRoiShift() {
        return roiShift;
    }

    public void setRoiShift(long roiShift) {
        this.roiShift = roiShift;
    }

    public void setLevelShift(long levelShift) {
        this.levelShift = levelShift;
    }

    public DimensionInfo[] getDimensions() {
        return dimensions;
    }

    /**
     * The array is kept as given; its length is not checked against 97.
     */
    public void setDimensions(DimensionInfo[] dimensions) {
        this.dimensions = dimensions;
    }

    /**
     * This returns the component's own array, so writes through it change the component until the
     * next initialize.
     */
    public long[] getValues() {
        return values;
    }

    public long[] getWeights() {
        return weights;
    }
}
