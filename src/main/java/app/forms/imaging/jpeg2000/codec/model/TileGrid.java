/*
 * Builds a group of BlockDesc entries from TileInfo records and keeps grid-wide sizes and a byte
 * payload alongside them. At grid level, createGrid sets only groupIndex and blockTotal, leaving
 * the row, column, cell and payload fields at zero or null. copyInto duplicates those grid-level
 * values and the payload into another grid.
 */
package app.forms.imaging.jpeg2000.codec.model;

public class TileGrid {

    private long blockTotal;

    public long getColCount() {
        return colCount;
    }

    private long colCount;

    public long getBlockTotal() {
        return blockTotal;
    }

    private BlockDesc[] blocks;

    private long cellSize;

    /**
     * infos must hold at least blockTotal entries, or the loop throws
     * ArrayIndexOutOfBoundsException. blockTotal is cast to int for the array size.
     */
    public static TileGrid createGrid(long blockTotal, TileInfo[] infos, int n) {
        TileGrid tileGrid = new TileGrid();
        tileGrid.groupIndex = n;
        tileGrid.blockTotal = blockTotal;
        tileGrid.blocks = new BlockDesc[(int) blockTotal];
        for (int i = 0; i < blockTotal; ++i) {
            tileGrid.blocks[i] = new BlockDesc();
            TileInfo tileInfo = infos[i];
            // The fields are mapped across, not by name: top becomes height, left becomes width,
            // right and bottom become the x and y offsets, rowStride and colStride become tileX
            // and tileY, mask becomes flags and depthSize becomes stride.
            tileGrid.blocks[i].setHeight(tileInfo.getTop());
            tileGrid.blocks[i].setOffsetX(tileInfo.getRight());
            tileGrid.blocks[i].setWidth(tileInfo.getLeft());
            tileGrid.blocks[i].setCount(tileInfo.getPixelCount());
            tileGrid.blocks[i].setOffsetY(tileInfo.getBottom());
            tileGrid.blocks[i].setFlags(tileInfo.getMask());
            tileGrid.blocks[i].setStride(tileInfo.getDepthSize());
            tileGrid.blocks[i].setTileX(tileInfo.getRowStride());
            tileGrid.blocks[i].setTileY(tileInfo.getColStride());
            tileGrid.blocks[i].setStride(tileInfo.getDepthSize());
            // The sample array length is width times count; for example, left 4 and pixelCount 8
            // give 32 ints. The product is cast to int after the multiplication.
            tileGrid.blocks[i].setData(new int[(int) (tileGrid.blocks[i].getWidth() * tileGrid.blocks[i].getCount())]);
        }
        return tileGrid;
    }

    private int groupIndex;
    private long cellArea;
    private long payloadLen;
    private byte[] payload;

    public void setRowCount(long rowCount) {
        this.rowCount = rowCount;
    }

    public byte[] getPayload() {
        return payload;
    }

    public long getCellSize() {
        return cellSize;
    }

    // Copies the header values and payload; the block array is allocated but left empty.
    public static void copyInto(TileGrid source, TileGrid target) {
        target.colCount = source.colCount;
        target.cellSize = source.cellSize;
        target.rowCount = source.rowCount;
        target.cellArea = source.cellArea;
        target.blockTotal = source.blockTotal;
        target.blocks = new BlockDesc[(int) target.blockTotal];
        target.groupIndex = source.groupIndex;
        target.payloadLen = source.payloadLen;

        // The payload is copied into a new array only for a positive length, so a payloadLen of 0
        // leaves target.payload null even if the source holds bytes. The source payload needs at
        // least payloadLen bytes, or arraycopy throws.
        if (target.getPayloadLen() > 0L) {
            target.payload = new byte[(int) target.getPayloadLen()];
            System.arraycopy(source.getPayload(), 0, target.getPayload(), 0, (int) target.getPayloadLen());
        } else {
            target.payload = null;
        }
    }

    public void setColCount(long numCols) {
        this.colCount = numCols;
    }


    public long getPayloadLen() {
        return payloadLen;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public long getCellArea() {
        return cellArea;
    }

    public long getRowCount() {
        return rowCount;
    }

    private long rowCount;


    public BlockDesc[] getBlocks() {
        return blocks;
    }

    public void setCellSize(long cellSize) {
        this.cellSize = cellSize;
    }

    public void setCellArea(long cellArea) {
        this.cellArea = cellArea;
    }
}
