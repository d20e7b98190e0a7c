/*
 * Holds an array configuration record: a name, a depth, a mode, two int index arrays and three
 * geometry objects (output buffer, header, input buffer). The geometry fields are created eagerly,
 * so their getters return a live object from the start. The copy methods hand that same object to
 * the argument's copyTo. The index arrays start null. Because setName can clear secondaryIndexes
 * and depth, set the name before those two when filling a record.
 */
package app.forms.imaging.records;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.FloatRectangle;
import app.forms.imaging.drawing.Rect2;

public final class ArrayConfig extends BaseRecord {

    private String name;

    private int depth;

    /**
     * Created eagerly and never reassigned in this class, so getOutputBuffer always returns this
     * same instance.
     */
    private Point2 outputBuffer = new Point2();

    /**
     * Header starts as FloatRectangle.empty() instead of null.
     */
    private FloatRectangle header = FloatRectangle.empty();

    private int mode;

    private Rect2 inputBuffer = new Rect2();

    /**
     * Starts null, and the setter stores the caller's array by reference without copying it, so
     * later edits to that array show through getPrimaryIndexes.
     */
    private int[] primaryIndexes;

    private int[] secondaryIndexes;

    public int getMode() {
        return this.mode;
    }

    public String getName() {
        return this.name;
    }

    public FloatRectangle getHeader() {
        return this.header;
    }

    /**
     * Passes this record's own header as the argument of other.copyTo, so FloatRectangle.copyTo
     * decides which object receives the values; the header field itself is never replaced.
     */
    public void copyHeaderTo(FloatRectangle other) {
        other.copyTo(this.header);
    }

    public void copyOutputBufferTo(Point2 other) {
        other.copyTo(this.outputBuffer);
    }

    public Point2 getOutputBuffer() {
        return this.outputBuffer;
    }

    public void setPrimaryIndexes(int[] primaryIndexes) {
        this.primaryIndexes = primaryIndexes;
    }

    public void setSecondaryIndexes(int[] secondaryIndexes) {
        this.secondaryIndexes = secondaryIndexes;
    }

    public int[] getPrimaryIndexes() {
        return this.primaryIndexes;
    }

    public int getDepth() {
        return this.depth;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int[] getSecondaryIndexes() {
        return this.secondaryIndexes;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    // Switching to a different name resets the secondary indexes and depth.
    public void setName(String name) {
        // The reset runs only when both the old and new names are non-null and the StringUtils2
        // comparison reports them unequal. The first assignment, or setting or replacing a null
        // name, keeps the current indexes and depth.
        String current = this.name;
        if (current != null && name != null && !StringUtils2.equalsWithComparisonSafe(current, name,
                (short) 3)) {
            this.secondaryIndexes = null;
            this.depth = 0;
        }
        this.name = name;
    }

    /**
     * Like the other copy methods here, this passes the owned input buffer to the argument's
     * copyTo and does not replace the field.
     */
    public void copyInputBufferTo(Rect2 other) {
        other.copyTo(this.inputBuffer);
    }

    public Rect2 getInputBuffer() {
        return this.inputBuffer;
    }
}
