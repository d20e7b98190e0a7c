package app.forms.internal.psd.model;

import app.forms.imaging.drawing.FloatPoint;

/**
 * <p>Holds an array of <code>FloatPoint</code> values, an array of <code>Asset</code> values and a count.</p>
 *
 * @see TrackedElement
 * @see Asset
 */
public final class LayerSection
extends TrackedElement {
    /**
     * The stored count is kept on its own and is not checked against either array length.
     */
    private FloatPoint[] layers;
    private short count;
    private Asset[] channels;

    /**
     * Gets the layers.
     *
     * @return An array of <code>FloatPoint</code> objects.
     */
    public final FloatPoint[] getLayers() {
        return this.layers;
    }

    /**
     * Gets the channels.
     *
     * @return An array of <code>Asset</code> objects.
     */
    public final Asset[] getChannels() {
        return this.channels;
    }

    /**
     * Gets the count.
     *
     * @return The stored count.
     */
    public final short getCount() {
        return this.count;
    }

    /**
     * Sets the layers.
     *
     * @param value The array of <code>FloatPoint</code> objects to set.
     */
    public final void setLayers(FloatPoint[] value) {
        // The array is stored as given, so later changes by the caller show through.
        this.layers = value;
    }

    /**
     * Sets the channels.
     *
     * @param value The array of <code>Asset</code> objects to set.
     */
    public final void setChannels(Asset[] value) {
        // The array is stored as given, with no length check against layers.
        this.channels = value;
    }

    /**
     * Sets the count.
     *
     * @param value The count to set.
     */
    public final void setCount(short value) {
        // A short value, so counts above 32767 cannot be held.
        this.count = value;
    }
}
