/*
 * Holds decoding settings for a segment: a source, offset, cursor, index, mode, length and three
 * float factors. It also owns start and end points. Every numeric field is stored as given, with
 * no checks.
 */
package app.forms.graphics.vector.format.records;

import app.forms.runtime.system.core.drawing.PointF;

public class BoolDecoder extends SegmentBase {
    private Source source;
    private int offset;
    private int cursor;
    private float threshold;
    private float scale;
    private float bias;
    private int index;
    private int mode;
    private int length;
    /**
     * These two point instances are never reassigned. readStart and readEnd pass them to copyTo on
     * the caller's point, so this object does not keep the caller's reference.
     */
    private PointF startPoint = new PointF();
    private PointF endPoint = new PointF();

    public final void setMode(int value) {
        mode = value;
    }

    public final int getMode() {
        return mode;
    }

    public final float getScale() {
        return scale;
    }

    public final void setScale(float value) {
        scale = value;
    }

    public final int getOffset() {
        return offset;
    }

    public final void setSource(Source value) {
        source = value;
    }

    public final void readStart(PointF point) {
        point.copyTo(startPoint);
    }

    public final void setBias(float value) {
        bias = value;
    }

    public final void setLength(int value) {
        length = value;
    }

    public final int getLength() {
        return length;
    }

    public final void setThreshold(float value) {
        threshold = value;
    }

    public final void setIndex(int value) {
        index = value;
    }

    public final float getThreshold() {
        return threshold;
    }

    public final int getIndex() {
        return index;
    }

    public final void setOffset(int value) {
        offset = value;
    }

    public final int getCursor() {
        return cursor;
    }

    public final void setCursor(int value) {
        cursor = value;
    }

    public final Source getSource() {
        return source;
    }

    public final void readEnd(PointF point) {
        point.copyTo(endPoint);
    }
}
