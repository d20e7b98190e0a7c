package app.forms.imaging.codec.core.decoder;

import app.forms.graphics.nodes.Size;
/**
 * Plain holder of dimensions, depth, count, position marks and header/footer encodings; no setter
 * checks its value or keeps the fields consistent with each other.
 */
public class FormattableValue {

    /**
     * @param offset the offset to set
     */
    public void setOffset(long offset) {
        this.offset = offset;
    }

    /**
     * @return the height
     */
    public int getHeight() {
        return height;
    }

    /**
     * @return the width
     */
    public int getWidth() {
        return width;
    }

    /**
     * @param height the height to set
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * @return the count
     */
    public int getCount() {
        return count;
    }

    /**
     * @param table the table to set
     */
    public void setTable(app.forms.core.collections.ResizableList<CodestreamReadState> table) {
        // Keeps the list reference, not a copy, so later changes to the list show through
        // getTable.
        this.table = table;
    }

    /**
     * @param header the header to set
     */
    public void setHeader(Encoding header) {
        // Header and footer are separate fields; setting one leaves the other untouched.
        this.header = header;
    }

    /**
     * @param depth the depth to set
     */
    public void setDepth(int depth) {
        this.depth = depth;
    }

    /**
     * @param count the count to set
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * @return the offset
     */
    public long getOffset() {
        return offset;
    }

    /**
     * @param width the width to set
     */
    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * @param size the size to set
     */
    public void setSize(long size) {
        // Size, offset and mark are long, so values above the int range are kept without
        // truncation.
        this.size = size;
    }

    /**
     * @return the table
     */
    public app.forms.core.collections.ResizableList<CodestreamReadState> getTable() {
        // Returns the stored list itself; callers share it with this object.
        return table;
    }

    /**
     * @return the header
     */
    public Encoding getHeader() {
        return header;
    }

    /**
     * @return the depth
     */
    public int getDepth() {
        return depth;
    }

    /**
     * @param mark the mark to set
     */
    public void setMark(long mark) {
        this.mark = mark;
    }

    /**
     * @return the mark
     */
    public long getMark() {
        return mark;
    }

    /**
     * @return the size
     */
    public long getSize() {
        return size;
    }

    /**
     * @return the footer
     */
    public Encoding getFooter() {
        return footer;
    }

    /**
     * @param footer the footer to set
     */
    public void setFooter(Encoding footer) {
        this.footer = footer;
    }
    /**
     * Ints default to 0, longs to 0L and references to null until set.
     */
    private int height;
    private int width;
    private app.forms.core.collections.ResizableList<CodestreamReadState> table;
    private int depth;
    private long size;
    private long offset;
    private int count;
    private app.forms.imaging.codec.core.parser.Encoding header;
    private app.forms.imaging.codec.core.parser.Encoding footer;
    private long mark;
}
