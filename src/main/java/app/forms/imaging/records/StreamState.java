/*
 * Base record for stream state, which IntPair and IntTriple extend. It holds integer position,
 * offset, length, limit, counter and magic, two short fields, and two Rect2 buffers and two SizeF
 * tables created eagerly. The window size starts at 65536 and has no setter, so checkWindowSize
 * succeeds only when given that value. hasMagic compares the stored magic with one fixed constant;
 * since magic starts at 0, it returns false until setMagic stores that constant.
 */
package app.forms.imaging.records;

import app.forms.core.exceptions.FieldException;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.SizeF;

public class StreamState extends BaseRecord {

    private int length;

    private int limit;

    private int position;

    private int offset;

    private SizeF secondaryTable = new SizeF();

    private Rect2 primaryBuffer = new Rect2();

    private SizeF primaryTable = new SizeF();

    private int magic;

    private int counter;

    private short extra;

    private Rect2 secondaryBuffer = new Rect2();

    /**
     * No setter exists, so this value stays 65536 for the life of the object.
     */
    private int windowSize = 65536;

    private short tag;

    public final void setOffset(int offset) {
        this.offset = offset;
    }

    public final void setTag(short tag) {
        this.tag = tag;
    }

    public final Rect2 getPrimaryBuffer() {
        return this.primaryBuffer;
    }

    public final int getOffset() {
        return this.offset;
    }

    public final int getLimit() {
        return this.limit;
    }

    public final int getWindowSize() {
        return this.windowSize;
    }

    public final int getLength() {
        return this.length;
    }

    public final void appendSecondaryTo(Rect2 other) {
        other.copyTo(this.secondaryBuffer);
    }

    // Only the fixed window size is accepted.
    public final void checkWindowSize(int expectedWindowSize) {
        // For example, checkWindowSize(65536) returns normally, while checkWindowSize(32768)
        // throws FieldException.
        if (this.windowSize != expectedWindowSize) {
            throw new FieldException("Invalid value");
        }
    }

    public final void setLength(int length) {
        this.length = length;
    }

    public final int getCounter() {
        return this.counter;
    }

    public final int getPosition() {
        return this.position;
    }

    public final short getExtra() {
        return this.extra;
    }

    public final Rect2 getSecondaryBuffer() {
        return this.secondaryBuffer;
    }

    /**
     * Passes this record's own table to other.copyInto, so SizeF.copyInto decides the direction of
     * the copy; the table object itself is never replaced.
     */
    public final void copyPrimaryTableTo(SizeF other) {
        other.copyInto(this.primaryTable);
    }

    /**
     * Compares only against this single constant; any other stored value, including the initial 0,
     * gives false.
     */
    public final boolean hasMagic() {
        return this.magic == 1179469088;
    }

    public final void setExtra(short extra) {
        this.extra = extra;
    }

    public final short getTag() {
        return this.tag;
    }

    public final void copySecondaryTableTo(SizeF other) {
        other.copyInto(this.secondaryTable);
    }

    public final SizeF getSecondaryTable() {
        return this.secondaryTable;
    }

    public final void setLimit(int limit) {
        this.limit = limit;
    }

    public final SizeF getPrimaryTable() {
        return this.primaryTable;
    }

    public final void appendPrimaryTo(Rect2 other) {
        other.copyTo(this.primaryBuffer);
    }

    public final int getMagic() {
        return this.magic;
    }

    public final void setMagic(int magic) {
        this.magic = magic;
    }

    public final void setCounter(int counter) {
        this.counter = counter;
    }

    public final void setPosition(int position) {
        this.position = position;
    }
}
