/*
 * Per-component scan record that links a component's position and grid size to its Huffman tables
 * and scan headers. This lets a FrameHeader reach scan-level data through its component array.
 * Values are stored as given with no checks, and every reference field stays null until its setter
 * runs.
 */
package app.forms.imaging.core.codec.decoder.structures;

import app.forms.core.imaging.internal.common.jpeg.HuffmanTable;

/**
 * Mutable holder for one scan component; the Huffman tables and the headers array are stored by
 * reference.
 */
public class ScanComponent {
    
    /**
     * acTable and huffmanTable are separate fields with separate accessors, so setting one leaves
     * the other unchanged.
     */
    private  HuffmanTable acTable;
    private  ScanHeader[] scanHeaders;
    private long offset;
    private int blockSize;
    private long lastUpdate;
    private int index;
    private HuffmanTable huffmanTable;
    private int rows;
    private int columns;
    private long dataOffset;

    public void setOffset(long offset) {
        this.offset=offset;
    }

    public int getRows() {
        return this.rows;
    }

    public void setColumns(int columns) {
        this.columns=columns;
    }

    public int getIndex() {
        return this.index;
    }

    public void setScanHeaders(ScanHeader[] headers) {
        this.scanHeaders=headers;

    }

    public void setHuffmanTable(HuffmanTable huffmanTable) {
        this.huffmanTable=huffmanTable;
    }

    public void setBlockSize(int blockSize) {
        this.blockSize=blockSize;
    }

    public void setIndex(int primary) {
        this.index=primary;
    }

    public long getOffset() {
        return this.offset;
    }

    public int getColumns() {
        return this.columns;
    }


    /**
     * The dimension argument goes straight into rows. rows and columns are independent of each
     * other, and nothing ties either one to blockSize.
     */
    public void setRows(int dimension) {
        this.rows=dimension;
    }

    public void setDataOffset(long dataOffset) {
        this.dataOffset=dataOffset;

    }

    public HuffmanTable getHuffmanTable() {
        return this.huffmanTable;
    }

    public int getBlockSize() {
        return this.blockSize;
    }

    public void setLastUpdate(long timestamp) {
        this.lastUpdate=timestamp;

    }

    public ScanHeader[] getScanHeaders() {
        return this.scanHeaders;
    }

    public long getDataOffset() {
        return this.dataOffset;
    }

    public HuffmanTable getAcTable() {
        return this.acTable;
    }

    public void setAcTable(HuffmanTable table) {

        this.acTable=table;

    }


}
