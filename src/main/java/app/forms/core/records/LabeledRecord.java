/*
 * Extends RefHolder with a byte mode, int total and rows, a short array of levels, a string label
 * and a Rect2 handle. The handle is copied on the way in and on the way out, so callers never
 * share the stored rectangle, while the levels array is kept and returned by reference.
 */
package app.forms.core.records;

public class LabeledRecord extends RefHolder {
    private byte mode;
    private int total;
    private short[] levels;
    private int rows;
    private String label;
    private app.forms.imaging.drawing.Rect2 handle;

    public LabeledRecord() {
        handle = new app.forms.imaging.drawing.Rect2();
    }

    public final short[] getLevels() {
        return levels;
    }

    public final void setRows(int rows) {
        this.rows = rows;
    }

    public final String getLabel() {
        return label;
    }

    public final app.forms.imaging.drawing.Rect2 getHandle() {
        return handle.copy();
    }

    public final void setMode(byte mode) {
        this.mode = mode;
    }

    public final void setLevels(short[] levels) {
        this.levels = levels;
    }

    public final byte getMode() {
        return mode;
    }

    public final int getTotal() {
        return total;
    }

    public final void setTotal(int total) {
        this.total = total;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    /**
     * A null handle throws NullPointerException before any assignment, so the field stays non-null
     * from the constructor onward.
     */
    public final void setHandle(app.forms.imaging.drawing.Rect2 handle) {
        this.handle = handle.copy();
    }

    public final int getRows() {
        return rows;
    }
}
