/*
 * Mutable holder for one image component's decode settings: sampling factors, a quantization table
 * index, a block count, position data, and arrays of color blocks, weights and DC coefficients.
 * The array setters keep the caller's array by reference and the getters hand back that same
 * array, so either side sees changes the other makes. No value is validated, and each array field
 * stays null until its setter runs.
 */
package app.forms.imaging.core.codec.decoder.structures;

public class ComponentData {
    /**
     * Null until setBlocks is called; unlike ColorInfo's headers, nothing allocates it by default.
     */
    private ColorInfo[] blocks;
    private long position;

    private int quantTableIndex;

    private float[] weights;

    private  long  sizeBytes;

    private int componentId;

    private int horizontalSampling;

    private int[] dcCoefficients;

    private int verticalSampling;

    private int blockCount;

    private long lastOffset;

    public void setPosition(long segmentPosition) {
        this.position=segmentPosition;
    }

    public int getHorizontalSampling() {
        return this.horizontalSampling;
    }

    public int getComponentId() {
        return this.componentId;
    }

    public void setHorizontalSampling(int horizontalSampling) {
        this.horizontalSampling = horizontalSampling;
    }

    public int getBlockCount() {
        return this.blockCount;
    }

    /**
     * Keeps the passed array itself, so later writes to it by the caller show up through
     * getDcCoefficients.
     */
    public void setDcCoefficients(int[] list) {
        this.dcCoefficients =list;
    }

    public void setWeights(float[] weights) {
        this.weights =weights;
    }

    public int getVerticalSampling() {
        return this.verticalSampling;
    }

    public void setBlockCount(int blockCount) {
        this.blockCount = blockCount;
    }

    public void setSizeBytes(long sizeBytes) {
        this.sizeBytes=sizeBytes;
    }

    public void setComponentId(int index) {
        this.componentId =index;
    }

    public int getQuantTableIndex() {
        return this.quantTableIndex;
    }

    public ColorInfo[] getBlocks() {
        return this.blocks;
    }

    public int[] getDcCoefficients() {
        return this.dcCoefficients;
    }

    public float[] getWeights() {
        return this.weights;
    }

    public void setLastOffset(long offset) {
        this.lastOffset=offset;

    }

    public void setVerticalSampling(int verticalSampling) {
        this.verticalSampling =verticalSampling;
    }

    public long getPosition() {
        return this.position;
    }

    public void setBlocks(ColorInfo[] block) {
        this.blocks =block;
    }

    public void setQuantTableIndex(int quantizerIndex) {
        this.quantTableIndex =quantizerIndex;
    }
}
