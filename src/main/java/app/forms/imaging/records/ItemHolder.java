package app.forms.imaging.records;

import app.forms.imaging.emf.Prototype;
import app.forms.imaging.drawing.Point2;

/**
 * Gauge record whose capacity is kept in currentValue and whose level is kept in baseValue, plus
 * an eagerly created Point2 buffer. getBuffer returns that same buffer instance.
 */
public final class ItemHolder extends Gauge {

    private Point2 buffer = new Point2();

    private int baseValue;

    private int currentValue;

    @Override
    public int getCapacity() {
        return this.currentValue;
    }

    @Override
    public Prototype copy() {
        return super.copy();
    }

    @Override
    public void setCapacity(int capacity) {
        this.currentValue = capacity;
    }

    @Override
    public int getLevel() {
        return this.baseValue;
    }

    public Point2 getBuffer() {
        return this.buffer;
    }

    /**
     * Passes the owned buffer as the argument of other.copyTo; the field itself is never replaced.
     */
    public void copyBufferTo(Point2 other) {
        other.copyTo(this.buffer);
    }

    @Override
    public void setLevel(int level) {
        this.baseValue = level;
    }
}
