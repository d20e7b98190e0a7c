package app.forms.graphics.vector.format.records;

/**
 * Holds a count and a float array set independently, so the count need not match the array's
 * length.
 */
public class FormatProvider extends Entity {
    private int count;
    private float[] floats;

    public final float[] getFloats() {
        return floats;
    }

    public final void setCount(int value) {
        count = value;
    }

    public final void setFloats(float[] value) {
        floats = value;
    }

    public final int getCount() {
        return count;
    }
}
