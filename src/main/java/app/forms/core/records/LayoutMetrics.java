/*
 * Stores layout numbers for a record: an int weight and cell index, a Texture cursor created in
 * the constructor, and eight shorts for the header, body and footer sizes, the column and row
 * strides and counts, and padding. Each value is a plain field with no checks, so whatever a
 * setter receives is kept as is, and fields not yet set read as zero.
 */
package app.forms.core.records;

public class LayoutMetrics extends BaseRecord {
    private int weight;
    private int cellIndex;
    private Texture cursor;
    private short headerSize;
    private short bodySize;
    private short footerSize;
    private short columnStride;
    private short columnCount;
    private short rowStride;
    private short padding;
    private short rowCount;

    /**
     * The cursor has no setter, so this instance is the only one the record holds; getCursor
     * returns it by reference, so changes made through it persist in the record.
     */
    public LayoutMetrics() {
        cursor = new Texture();
    }

    public final void setHeaderSize(short headerSize) {
        this.headerSize = headerSize;
    }

    public final void setBodySize(short bodySize) {
        this.bodySize = bodySize;
    }

    public final Texture getCursor() {
        return cursor;
    }

    public final short getBodySize() {
        return bodySize;
    }

    public final short getFooterSize() {
        return footerSize;
    }

    public final int getWeight() {
        return weight;
    }

    public final int getDepth() {
        return cellIndex;
    }

    public final short getColumnCount()
    {
        return rowStride;
    }

    public final void setCellIndex(int cellIndex) {
        this.cellIndex = cellIndex;
    }

    public final void setWeight(int weight) {
        this.weight = weight;
    }

    public final short getColumnStride() {
        return columnCount;
    }

    public final short getRowCount() {
        return rowCount;
    }

    public final void setRowCount(short rowCount) {
        this.rowCount = rowCount;
    }

    public final void setPadding(short padding) {
        this.padding = padding;
    }

    public final short getHeaderSize() {
        return headerSize;
    }

    public final void setRowStride2(short rowStride) {
        this.rowStride = rowStride;
    }

    public final void setFooterSize(short footerSize) {
        this.footerSize = footerSize;
    }

    public final void setColumnStride(short columnStride) {
        this.columnStride = columnStride;
    }

    public final short getStride() {
        return columnStride;
    }

    public final short getPadding() {
        return padding;
    }

    public final void setColumnCount(short columnCount) {
        this.columnCount = columnCount;
    }
}
