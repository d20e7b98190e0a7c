/*
 * Record with a Rect2 entries object and four integer fields, two of which accept a single fixed
 * value. setType accepts only 1 and setSize only 32. Any other value throws
 * ArgumentOutOfRangeException and leaves the field unchanged, so it stays 0 until a valid set.
 */
package app.forms.imaging.records;

import app.forms.imaging.drawing.Rect2;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;

public final class SizeTypeRecord extends BaseRecord {

    private Rect2 entries = new Rect2();

    private int size;

    private int type;

    private int flags;

    private int alignment;

    public Rect2 getEntries() {
        return this.entries;
    }

    public void setType(int value) {
        if (value != 1) {
            throw new ArgumentOutOfRangeException("value");
        }
        this.type = value;
    }

    public int getFlags() {
        return this.flags;
    }

    public void appendEntriesTo(Rect2 other) {
        other.copyTo(this.entries);
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public int getSize() {
        return this.size;
    }

    public int getType() {
        return this.type;
    }

    public int getAlignment() {
        return this.alignment;
    }

    public void setSize(int value) {
        // For example, setSize(16) throws and getSize on a fresh record still returns 0, while
        // setSize(32) stores 32.
        if (value != 32) {
            throw new ArgumentOutOfRangeException("value");
        }
        this.size = value;
    }
}
