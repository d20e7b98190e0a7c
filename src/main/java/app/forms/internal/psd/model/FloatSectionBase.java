package app.forms.internal.psd.model;

/**
 * <p>Base class for nodes holding an array of float values.</p>
 *
 * @see PsdNode
 */
public abstract class FloatSectionBase
extends PsdNode {
    /**
     * Stored by reference; null is allowed.
     */
    private float[] values;

    /**
     * Sets the float values stored in this node.
     *
     * @param value The array of float values to store.
     */
    public final void setValues(float[] value) {
        // No copy is made, so later changes by the caller show through.
        this.values = value;
    }

    /**
     * Gets the float values stored in this node.
     *
     * @return The array of float values stored in this node.
     */
    public final float[] getValues() {
        return this.values;
    }
}
