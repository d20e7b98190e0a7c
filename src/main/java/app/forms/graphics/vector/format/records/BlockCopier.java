/*
 * Holds an int array with a position and a length; setting the array also sets the length.
 */
package app.forms.graphics.vector.format.records;

public final class BlockCopier extends Entity {
    private int[] data;
    private int position;
    private int length;

    public final int getLength() {
        return length;
    }

    public final void setPosition(int value) {
        position = value;
    }

    public final void setData(int[] value) {
        data = value;
        // The length follows the new array, so a null array throws NullPointerException. A later
        // setLength can still change the length without touching the array.
        length = value.length;
    }

    public final void setLength(int value) {
        length = value;
    }
}
