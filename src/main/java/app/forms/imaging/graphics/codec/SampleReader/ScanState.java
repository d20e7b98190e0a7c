package app.forms.imaging.graphics.codec.SampleReader;

/**
 * Per-scan decoding state; the array getters return the live arrays, so callers write into them
 * directly.
 */
public class ScanState {
    /**
     * Room for six component ids.
     */
    private int[] componentIds = new int[6];
    private int spectralEnd;
    private int predictor;
    private int successive;
    private int restart;
    private int component;
    private int blockCount;

    private int lastIndex;
    /**
     * Null until setQuantTable is called; the caller's array is kept by reference.
     */
    private int[] quantTable;

    /** EOB run length */
    private int eobRun;
    /**
     * 64 entries, one per coefficient of an 8 by 8 block.
     */
    private int[] zigzag = new int[64];
    /**
     * Code and value tables share 20 slots each; every slot stays null until a caller fills it.
     */
    private int[][] codeTables = new int[20][];
    private int[][] valueTables = new int[20][];

    /**
     * @param nBlock the nBlock to set
     */
    public void setBlockCount(int nBlock) {
        this.blockCount = nBlock;
    }

    /**
     * @return the sample index
     */
    public int getLastIndex() {
        return lastIndex;
    }

    /**
     * @param zigzag Eobrun
     */
    public final void setEobRun(int zigzag) {
        this.eobRun = zigzag;
    }

    /**
     * @return the zigzag
     */
    public final int[] getZigzag() {
        return zigzag;
    }

    /**
     * @return the Table
     */
    public final int[][] getCodeTables() {
        return codeTables;
    }

    /**
     * @return the spectralEnd
     */
    public int getSpectralEnd() {
        return spectralEnd;
    }

    /**
     * @return the componentIds
     */
    public int[] getComponentIds() {
        return componentIds;
    }

    /**
     * @return the nBlock
     */
    public int getBlockCount() {
        return blockCount;
    }

    /**
     * @return the Table
     */
    public final int[][] getValueTables() {
        return valueTables;
    }

    /**
     * @param successive the successive to set
     */
    public void setSuccessive(int successive) {
        this.successive = successive;
    }

    /**
     * @return the component
     */
    public int getComponent() {
        return component;
    }

    /**
     * @return the Eobrun
     */
    public final int getEobRun() {
        return eobRun;
    }

    /**
     * @param component the component to set
     */
    public void setComponent(int component) {
        this.component = component;
    }

    /**
     * @param lastIndex sample index
     */
    public void setLastIndex(int lastIndex) {
        this.lastIndex = lastIndex;
    }

    /**
     * @return the successive
     */
    public int getSuccessive() {
        return successive;
    }

    /**
     * @param spectralEnd the spectralEnd to set
     */
    public void setSpectralEnd(int spectralEnd) {
        this.spectralEnd = spectralEnd;
    }

    /**
     * @param restart the restart to set
     */
    public void setRestart(int restart) {
        this.restart = restart;
    }

    /**
     * @return the restart
     */
    public int getRestart() {
        return restart;
    }

    /**
     * @param predictor the predictor to set
     */
    public void setPredictor(int predictor) {
        this.predictor = predictor;
    }

    /**
     * @return the quantTable
     */
    public int[] getQuantTable() {
        return quantTable;
    }

    /**
     * @param color the quantTable to set
     */
    public void setQuantTable(int[] color) {
        this.quantTable = color;
    }

    /**
     * @return the predictor
     */
    public int getPredictor() {
        return predictor;
    }


    /** Frame marker of the scan's frame (0xC3 for lossless); 0 before a frame header is read. */
    private int marker;
    /** Sample precision in bits. */
    private int precision;
    /** Samples a line. */
    private int componentData;
    /** Components a sample. */
    private int samplingFactor;
    /**
     * Two lines of decoded samples, componentData * samplingFactor each, used in turn; null until
     * the scan header is read.
     */
    private int[] blocks;

    public int getMarker() {
        return marker;
    }

    public void setMarker(int marker) {
        this.marker = marker;
    }

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    public int getComponentData() {
        return componentData;
    }

    public void setComponentData(int componentData) {
        this.componentData = componentData;
    }

    public int getSamplingFactor() {
        return samplingFactor;
    }

    public void setSamplingFactor(int samplingFactor) {
        this.samplingFactor = samplingFactor;
    }

    public int[] getBlocks() {
        return blocks;
    }

    public void setBlocks(int[] blocks) {
        this.blocks = blocks;
    }
}
