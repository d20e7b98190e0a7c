package app.forms.internal.psd.model;

/**
 * <p>Node holding an array of float values.</p>
 *
 * @see PsdNode
 */
public final class FloatSection
extends PsdNode {
    /**
     * The array is stored by reference; null is allowed and is returned as given.
     */
    private float[] values;

    /**
     * Gets the float values.
     *
     * @return The float array stored in this node.
     */
    public final float[] getValues() {
        return this.values;
    }

    /**
     * Sets the float values.
     *
     * @param value The new float array to be set.
     */
    public final void setValues(float[] value) {
        this.values = value;
    }
}
