package app.forms.graphics.vector.format.records;

/**
 * Holds a float array and a separate count; the count is not tied to the array's length.
 */
public class EventHandler extends Entity {
    private float[] floats;
    private int count;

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
