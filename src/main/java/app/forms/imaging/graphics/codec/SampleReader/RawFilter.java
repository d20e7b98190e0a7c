package app.forms.imaging.graphics.codec.SampleReader;

/**
 * Holds buffers, matrices and offsets for raw filtering; most array getters return the live
 * arrays.
 */
public class RawFilter {
    private int sampleMode;
    private float ratio;
    private long offset;
    private float scale;
    private RectSize layout;
    private long rawOffset;
    private long size;
    private int[] coefficients = new int[65536];
    private long offsetLow;
    private float threshold;
    private long[] offsets = new long[4102];
    private int[][] kernel = new int[8][8];
    private float[] factors = new float[4];
    private float[] weights = new float[4];
    private float[][] matrixA = new float[3][4];
    private float[][] matrixB = new float[3][4];
    private float[][] matrixC = new float[4][3];
    private char[] charBuffer = new char[64];
    private long[] scaleFactors = new long[8];
    /**
     * Both slots are filled in the constructor, so getBlocks never yields null entries.
     */
    private DivideByZeroException[] blocks = new DivideByZeroException[2];
    private int[] lengths = new int[2];

    public RawFilter() {
        for (int i = 0; i < blocks.length; i++) {
            blocks[i] = new DivideByZeroException();
        }
    }


    // access methods

    /**
     * @return the offsetLow
     */
    public long getOffsetLow() {
        return offsetLow;
    }

    /**
     * @param carry the ratio to set
     */
    public void setRatio(float carry) {
        this.ratio = carry;
    }

    /**
     * @param offset the offset to set
     */
    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    /**
     * @return the layout
     */
    public RectSize getLayout() {
        return layout;
    }

    /**
     * @param sampleMode the sampleMode to set
     */
    public void setSampleMode(int sampleMode) {
        this.sampleMode = sampleMode;
    }

    public long[] getScaleFactor() {
        return this.scaleFactors;
    }

    public void setCharBuffer(char[] charBuffer) {
        this.charBuffer = charBuffer;
    }

    /**
     * @param sampler the sampler to set
     */
    public void setLayout(RectSize sampler) {
        this.layout = sampler;
    }

    /**
     * @return the coefficients
     */
    public int[] getCoefficients() {
        return coefficients;
    }

    /**
     * @return the matrixA
     */
    public float[][] getMatrixA() {
        return matrixA;
    }

    /**
     * @return the blocks
     */
    public DivideByZeroException[] getBlocks() {
        return blocks;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * @return the charBuffer
     */
    public char[] getCharBuffer() {
        return charBuffer;
    }

    /**
     * @return the matrixB
     */
    public float[][] getMatrixB() {
        return matrixB;
    }

    /**
     * @return the factors
     */
    public float[] getFactors() {
        return factors;
    }

    /**
     * @return the offsets
     */
    public long[] getOffsets() {
        return offsets;
    }

    /**
     * @return the offset
     */
    public long getOffset() {
        return offset;
    }

    /**
     * @param m the m to set
     */
    public void setMatrixA(float[][] m) {
        this.matrixA = m;
    }

    /**
     * @return the size
     */
    public long getSize() {
        return size;
    }

    /**
     * @return the weights
     */
    public float[] getWeights() {
        return weights;
    }

    /**
     * @param matrix the matrixB to set
     */
    public void setMatrixB(float[][] matrix) {
        this.matrixB = matrix;
    }

    /**
     * @param v the v to set
     */
    public void setSize(long v) {
        this.size = v;
    }

    /**
     * @param os the os to set
     */
    public void setOffsetLow(long os) {
        // Masks to the low 32 bits, so a negative int widened to long is stored as its unsigned
        // value, e.g. -1 becomes 4294967295.
        this.offsetLow = os & 0xffffffffL;
    }

    /**
     * @param coefficients the coefficients to set
     */
    public void setCoefficients(int[] coefficients) {
        this.coefficients = coefficients;
    }

    /**
     * @return the matrixC
     */
    public float[][] getMatrixC() {
        return matrixC;
    }

    /**
     * @param rawOffset the rawOffset to set
     */
    public void setRawOffset(long rawOffset) {
        // Same unsigned 32-bit mask as setOffsetLow.
        this.rawOffset = rawOffset & 0xffffffffL;
    }

    /**
     * @return the rawOffset
     */
    public long getRawOffset() {
        return rawOffset;
    }

    /**
     * @return the kernel
     */
    public int[][] getKernel() {
        return kernel;
    }

}
