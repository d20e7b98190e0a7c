/*
 * FloatSectionBase subtype that holds an int array, not floats, by reference.
 */
package app.forms.internal.psd.model;

public final class IntBuffer2 extends FloatSectionBase {
    private int[] data;

    public final int[] getData() {
        return data;
    }

    public final void setData(int[] data) {
        this.data = data;
    }
}
