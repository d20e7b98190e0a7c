/*
 * Holds the settings and sizes of one coding unit as plain fields, read and written through
 * getters and setters with no checks or derived values. Array fields and the tile are stored and
 * returned as the same references, so a caller that changes an array it passed in or got back
 * changes what every other holder sees. Counts are kept apart from the arrays they describe, and
 * the class does not keep them in step.
 */
package app.forms.core.imaging.jpeg2000.codestream;

import app.forms.imaging.codec.core.decoder.TileInfo;

public class CodingParams {
    private long startX;
    private long startY;
    private long endX;
    private int codeBlockWidth;
    private byte precision;
    private int numResolutions;
    private short flags;
    private int numLayers;
    /**
     * Stored apart from numLayers; neither setter reads or changes the other field.
     */
    private int qualityLayers;
    private int numBands;
    /**
     * Held by reference: setSampleTable and getSampleTable pass the same short array in and out.
     */
    private short[] sampleTable;
    /**
     * Set independently of precincts, so a caller that replaces the array must update this count
     * too; nothing here compares it with precincts.length.
     */
    private int numPrecincts;
    private Precinct[] precincts;
    private long length;
    private long headerSize;
    private long dataSize;
    private long offset;
    private long limit;
    private long maxLength;
    /**
     * The long fields are stored as given, with no masking or range check.
     */
    private long totalSamples;
    /**
     * The tile this coding unit belongs to.
     */
    private TileInfo tile;
    /**
     * Kept separate from offset; the class never derives one from the other.
     */
    private long dataOffset;

    public int getCodeBlockWidth() {
        return codeBlockWidth;
    }

    public void setOffset(long value) {
        offset = value;
    }

    public void setEndX(long value) {
        endX = value;
    }

    public void setTotalSamples(long value) {
        totalSamples = value;
    }

    public byte getPrecision() {
        return precision;
    }

    public void setMaxLength(long value) {
        maxLength = value;
    }

    public void setNumLayers(int value) {
        numLayers = value;
    }

    /**
     * Returns the stored array itself, so element writes by the caller change this object.
     */
    public Precinct[] getPrecincts() {
        return precincts;
    }

    public void setFlags(short value) {
        flags = value;
    }

    public void setLength(long value) {
        length = value;
    }

    /**
     * Replaces the tile reference and leaves the previous TileInfo untouched.
     */
    public void setTile(TileInfo value) {
        tile = value;
    }

    public long getLimit() {
        return limit;
    }

    public void setLimit(long value) {
        limit = value;
    }

    public void setQualityLayers(int value) {
        qualityLayers = value;
    }

    public long getHeaderSize() {
        return headerSize;
    }

    public long getOffset() {
        return offset;
    }

    public int getNumLayers() {
        return numLayers;
    }

    public long getStartY() {
        return startY;
    }

    public int getNumBands() {
        return numBands;
    }

    public TileInfo getTile() {
        return tile;
    }

    public long getDataOffset() {
        return dataOffset;
    }

    public void setStartX(long value) {
        startX = value;
    }

    public void setNumResolutions(int value) {
        numResolutions = value;
    }

    public int getNumPrecincts() {
        return numPrecincts;
    }

    public void setNumBands(int value) {
        numBands = value;
    }

    public void setSampleTable(short[] value) {
        sampleTable = value;
    }

    public void setStartY(long value) {
        startY = value;
    }

    public void setHeaderSize(long value) {
        headerSize = value;
    }

    public short getFlags() {
        return flags;
    }

    public void setDataSize(long value) {
        dataSize = value;
    }

    public int getQualityLayers() {
        return qualityLayers;
    }

    public void setNumPrecincts(int value) {
        numPrecincts = value;
    }

    public long getStartX() {
        return startX;
    }

    public int getNumResolutions() {
        return numResolutions;
    }

    public void setPrecincts(Precinct[] value) {
        precincts = value;
    }

    public void setCodeBlockWidth(int value) {
        codeBlockWidth = value;
    }

    public long getTotalSamples() {
        return totalSamples;
    }

    public short[] getSampleTable() {
        return sampleTable;
    }

    public long getMaxLength() {
        return maxLength;
    }

    public long getDataSize() {
        return dataSize;
    }

    public void setDataOffset(long value) {
        dataOffset = value;
    }

    public long getEndX() {
        return endX;
    }

    public long getLength() {
        return length;
    }
}
