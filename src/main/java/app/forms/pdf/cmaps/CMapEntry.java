/*
 * Holds an integer range from start to end with a text label. produce() and clone() both go
 * through duplicate(), which fills a fresh entry field by field, and equals compares both bounds
 * and the label.
 */
package app.forms.pdf.cmaps;

import app.forms.runtime.core.system.ByteStream;
import app.forms.runtime.core.system.Producer;

class CMapEntry extends Producer<CMapEntry> {

    public int start;
    public int end;
    public String label;

    public CMapEntry() {
    }

    public CMapEntry(int start, int end, String label) {
        this.start = start;
        this.end = end;
        this.label = label;
    }

    /**
     * Copies all three fields; the label reference is shared, which is harmless because strings
     * are immutable.
     */
    private void copyInto(CMapEntry cmapEntry) {
        cmapEntry.start = start;
        cmapEntry.end = end;
        cmapEntry.label = label;
    }

    public final CMapEntry duplicate() {
        CMapEntry obj = new CMapEntry();
        this.copyInto(obj);
        return obj;
    }

    @Override
    public Object produce() {
        return duplicate();
    }

    @Override
    public Object clone() {
        return duplicate();
    }

    @Override
    public boolean equals(Object obj) {
        if (ByteStream.isSameReference(null, obj)) {
            return false;
        }
        if (ByteStream.isSameReference(this, obj)) {
            return true;
        }
        if (!(obj instanceof CMapEntry)) {
            return false;
        }
        CMapEntry other = (CMapEntry) obj;
        // Labels compare null-safely, so two entries with equal bounds and null labels are equal.
        return other.start == this.start && other.end == this.end && ByteStream.equalsNullSafe(other.label, this.label);
    }
}
