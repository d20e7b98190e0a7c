/*
 * Holds a brush's style, color and hatch, turns them into a drawable fill record, and reads or
 * writes them as three consecutive 4-byte fields (12 bytes). Equality and hashing cover all three
 * fields.
 */
package app.forms.graphics.metafile;

import java.awt.Color;

/**
 * <p>
 * Represents a brush state - fill-style, color and hatch pattern
 *
 */
final class BrushState {
    /**
     * Shared default of style 1 (no fill), black and hatch 0, assigned in the static block below.
     */
    final static BrushState DEFAULT = new BrushState();
    Color color;
    int style;
    int hatch;

    static {
        DEFAULT.style = 1;
        DEFAULT.color = Color.black;
        DEFAULT.hatch = 0;
    }

    protected BrushState() {
    }

    static final int getRecordSize() {
        return 12;
    }

    static final int getHeaderSize() {
        return 8;
    }

    /**
     * Style 0 gives a solid fill in color, style 1 a fill with a null color, and any other style a
     * hatched brush built from hatch and color.
     */
    final RecordVisitor createBrush() {
        if (style == 0) { // solid fill
            return new SolidColorFill(color);
        } else if (style == 1) { // null fill
            return new SolidColorFill(null);
        }
        return new SetBrushRecord(hatch, color);
    }

    final int write(byte[] target, int offset) {
        EmfMetafileReader.putInt(target, offset, style);
        offset += 4;
        EmfMetafileReader.putRgbColor(target, offset, color);
        offset += 4;
        EmfMetafileReader.putInt(target, offset, hatch);
        offset += 4;
        return offset;
    }

    /**
     * Unlike write, returns the number of bytes consumed (12), not the offset after them.
     */
    final int read(byte[] source, int offset) {
        style = EmfMetafileReader.readInt(source, offset);
        offset += 4;
        color = EmfMetafileReader.readRgbColor(source, offset);
        offset += 4;
        hatch = EmfMetafileReader.readInt(source, offset);
        return 12;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == null || !(other instanceof BrushState)) {
            return false;
        }
        BrushState t = (BrushState) other;
        if (style != t.style) {
            return false;
        }
        if (color == null ? t.color != null : !color.equals(t.color)) {
            return false;
        }
        return hatch == t.hatch;
    }

    @Override
    public final int hashCode() {
        // Computes ((style * 31) + colorHash) * 13 + hatch, with a null color adding 0; e.g. style
        // 1, null color and hatch 2 give 31 * 13 + 2 = 405.
        int hash = style * 31;
        hash += color == null ? 0 : color.hashCode();
        hash *= 13;
        hash += hatch;
        return hash;
    }
}
