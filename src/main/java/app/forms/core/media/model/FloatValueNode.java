/*
 * Adds one float value, defaulting to 0, to the ElementList array holder.
 */
package app.forms.core.media.model;

public class FloatValueNode extends ElementList {
    private float value;

    public final float getValue() {
        return value;
    }

    public final void setValue(float value) {
        this.value = value;
    }
}
