/*
 * Byte-flag field storing two floats, first and second, alongside the four-bit flag slice it
 * inherits; the setters store values as given.
 */
package app.forms.model.fields;

public final class ScaledFloatField extends BaseByteField {
    private float first;
    private float second;

    public ScaledFloatField(BaseSpec other) {
        super(other);
    }

    public final float getFirst() {
        return first;
    }

    public final float getSecond() {
        return second;
    }

    public final void setSecond(float value) {
        second = value;
    }

    public final void setFirst(float value) {
        first = value;
    }
}
