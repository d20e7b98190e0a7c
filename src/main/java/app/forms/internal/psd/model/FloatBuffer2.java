/*
 * FloatSectionBase subtype holding a float array by reference, null until setData.
 */
package app.forms.internal.psd.model;

public final class FloatBuffer2 extends FloatSectionBase {
    private float[] data;

    public final float[] getData() {
        return data;
    }

    public final void setData(float[] data) {
        this.data = data;
    }
}
