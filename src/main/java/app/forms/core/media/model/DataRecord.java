/*
 * Mutable record of int flags, index and type, raw byte and int arrays, two FloatRectangle values,
 * long size, offset and mark fields, and a Box parent. The arrays and the parent are shared by
 * reference with callers. The two rectangles instead go through FloatRectangle.copy on every get
 * and set. toString delegates to ObjectDescriber.
 */
package app.forms.core.media.model;

import app.forms.core.internal.common.helpers.ObjectDescriber;
import app.forms.imaging.drawing.Box;
import app.forms.imaging.drawing.FloatRectangle;

public class DataRecord extends app.forms.engine.handlers.TargetHandler implements ArithmeticDecoder {
    private int flags;

    /**
     * Shared with the caller: edits made to the passed-in or returned array show up in this
     * record.
     */
    private byte[] data;

    private int[] ints;

    //Stored and returned as copies.
    private FloatRectangle headers = new FloatRectangle();

    //Stored and returned as copies.
    private FloatRectangle trailers = new FloatRectangle();

    private int index;

    private int type;

    /**
     * Nothing ties size to startOffset and endOffset; each setter stores its value alone, so
     * callers must keep them consistent.
     */
    private long size, startOffset, endOffset;

    private long mark;

    private Box parent;

    public final int getFlags() {
        return flags;
    }

    public final void setFlags(int value) {
        flags = value;
    }

    public final byte[] getData() {
        return data;
    }

    public final void setData(byte[] value) {
        data = value;
    }

    public final int[] getInts() {
        return ints;
    }

    public final void setInts(int[] value) {
        ints = value;
    }

    public final FloatRectangle getHeaders() {
        // Each call allocates a new copy, so changes to the result only take effect once passed
        // back through setHeaders.
        return headers.copy();
    }

    public final void setHeaders(FloatRectangle source) {
        // A null source throws NullPointerException at source.copy(), before the assignment, so
        // the previous headers remain.
        headers = source.copy();
    }

    public final FloatRectangle getTrailers() {
        return trailers.copy();
    }

    public final void setTrailers(FloatRectangle source) {
        // Same copy rule as setHeaders: a null source throws and leaves the previous trailers
        // unchanged.
        trailers = source.copy();
    }

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int value) {
        index = value;
    }

    public final int getType() {
        return type;
    }

    public final void setType(int value) {
        type = value;
    }

    public final long getSize() {
        return size;
    }

    public final void setSize(long value) {
        size = value;
    }

    public final long getStartOffset() {
        return startOffset;
    }

    public final void setStartOffset(long value) {
        startOffset = value;
    }

    public final long getEndOffset() {
        return endOffset;
    }

    public final void setEndOffset(long value) {
        endOffset = value;
    }

    public final long getMark() {
        return mark;
    }

    public final void setMark(long value) {
        mark = value;
    }

    public final Box getParent() {
        return parent;
    }

    public final void setParent(Box value) {
        parent = value;
    }

    @Override
    public String toString() {
        return ObjectDescriber.describe(this);
    }
}
