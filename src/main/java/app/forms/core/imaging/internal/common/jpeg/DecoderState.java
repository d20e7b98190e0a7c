/*
 * Holds the decoder's shared state as plain fields with getters and setters: Huffman tables keyed
 * by byte id, a list of scan headers with a public cursor, quantizer, entropy coder, precision,
 * restart interval, sample count and data source. The only logic is currentEntry, which reads the
 * scan list at the cursor. Callers fill the fields before reading them; a reference that was never
 * set reads as null and an int as 0.
 */
package app.forms.core.imaging.internal.common.jpeg;

import app.forms.core.collections.ResizableList;

/**
 * Defines state of the decoder instance.
 */
public class DecoderState {

    /**
     * Key types follow the field declarations: dcTables holds HuffmanTable values and acTables
     * holds DocumentCatalog values.
     */
    private app.forms.core.collections.Table<Byte, HuffmanTable> dcTables;
    private app.forms.core.collections.Table<Byte, DocumentCatalog> acTables;
    /**
     * Public cursor into cache that currentEntry reads. Callers move it directly and must keep it
     * below the list size.
     */
    public int currentIndex = 0;
    /**
     * Starts as an empty, non-null list, so callers can append through getCache without calling
     * setCache first.
     */
    private ResizableList<ScanHeader> cache = new ResizableList<ScanHeader>();
    private BitWriter quantizer;
    private int flags;
    private FrameHeader entropyCoder;
    private int index;
    private int sampleCount;
    private int precision;
    /**
     * Stays 0 until setRestartInterval is called.
     */
    private int restartInterval;
    private app.forms.lib.system.core.params.EraRules dataSource;

    public void setRestartInterval(int restartInterval) {
        this.restartInterval = restartInterval;
    }

    public void setQuantizer(BitWriter quantizer) {
        this.quantizer = quantizer;
    }

    public int getPrecision() {
        return precision;
    }

    public ResizableList<ScanHeader> getCache() {
        return cache;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    public void setAcTables(app.forms.core.collections.Table<Byte, DocumentCatalog> acTables) {
        this.acTables = acTables;
    }

    public void setDataSource(app.forms.lib.system.core.params.EraRules dataSource) {
        this.dataSource = dataSource;
    }

    public void setEntropyCoder(FrameHeader entropyCoder) {
        this.entropyCoder = entropyCoder;
    }

    public app.forms.core.collections.Table<Byte, DocumentCatalog> getAcTables() {
        return acTables;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public app.forms.core.collections.Table<Byte, HuffmanTable> getDcTables() {
        return dcTables;
    }

    public int getRestartInterval() {
        return restartInterval;
    }

    public BitWriter getQuantizer() {
        return quantizer;
    }

    public FrameHeader getEntropyCoder() {
        return entropyCoder;
    }

    public app.forms.lib.system.core.params.EraRules getDataSource() {
        return dataSource;
    }

    /**
     * Swaps the whole list but leaves currentIndex alone, so the cursor then indexes the new list
     * at the same position.
     */
    public void setCache(ResizableList<ScanHeader> cache) {
        this.cache = cache;
    }

    /**
     * Gets the scan header at currentIndex. It does not check the index here, so an out-of-range
     * cursor fails inside the list's get.
     */
    public ScanHeader currentEntry() {
        return cache.get(currentIndex);
    }

    public int getIndex() {
        return index;
    }

    /** Frame height in 8-row blocks, rounded up to whole MCUs. */
    public int getSampleCount() {
        return sampleCount;
    }

    public void setSampleCount(int sampleCount) {
        this.sampleCount = sampleCount;
    }

    public void setDcTables(app.forms.core.collections.Table<Byte, HuffmanTable> dcTables) {
        this.dcTables = dcTables;
    }

    public int getFlags() {
        return flags;
    }
}
