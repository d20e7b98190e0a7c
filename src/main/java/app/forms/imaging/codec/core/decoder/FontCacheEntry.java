/*
 * Holds a group of long position and size counters plus one int state. There is no logic here:
 * every field is read and written only through its paired getter and setter. Any relation between
 * the fields, such as cursor staying within capacity, must be kept by the callers.
 */
package app.forms.imaging.codec.core.decoder;

public class FontCacheEntry {

    private long limitValue;

    /**
     * With no constructor, these counters start at zero, and the setters accept any long,
     * negatives included, without checks.
     */
    private long tail,
            capacity,
            fill, remaining, base, readCount, cursor;

    /**
     * The state is an int code that only callers give meaning to through setState; it starts at
     * zero.
     */
    private int state;

    /**
     * window, writePos, readPos and chunk are independent of one another, so setting one never
     * moves another.
     */
    private long window,
            writePos,
            readPos,
            chunk;

    public void setFill(long fill) {
        this.fill = fill;
    }

    public void setRemaining(long remaining) {
        this.remaining = remaining;
    }

    public void setCursor(long cursor) {
        this.cursor = cursor;
    }

    public long getCursor() {
        return cursor;
    }

    public long getCapacity() {
        return capacity;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getBase() {
        return base;
    }

    public void setLimitValue(long limitValue) {
        this.limitValue = limitValue;
    }

    public void setTail(long tail) {
        this.tail = tail;
    }

    public void setCapacity(long capacity) {
        this.capacity = capacity;
    }

    public void setBase(long base) {
        this.base = base;
    }

    public long getWritePos() {
        return writePos;
    }

    public long getWindow() {
        return window;
    }

    public long getLimitValue() {
        return limitValue;
    }

    public void setReadCount(long readCount) {
        this.readCount = readCount;
    }

    public long getRemaining() {
        return remaining;
    }

    public long getTail() {
        return tail;
    }

    public void setWindow(long window) {
        this.window = window;
    }

    public long getReadCount() {
        return readCount;
    }

    public long getReadPos() {
        return readPos;
    }

    public void setWritePos(long writePos) {
        this.writePos = writePos;
    }

    public void setChunk(long chunk) {
        this.chunk = chunk;
    }

    public long getChunk() {
        return chunk;
    }

    public long getFill() {
        return fill;
    }

    public void setReadPos(long readPos) {
        this.readPos = readPos;
    }

    public int getState() {
        return state;
    }
}
