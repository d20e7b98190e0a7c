package app.forms.internal.psd.model;

import app.forms.imaging.drawing.FloatPoint;

/**
 * <p>Section holding an array of <code>FloatPoint</code> objects.</p>
 *
 * @see SectionBase
 * @see FloatPoint
 */
public final class ChannelList
extends SectionBase {
    /**
     * The array is stored by reference, so changes made through the getter or by the caller show
     * through.
     */
    private FloatPoint[] channels;

    /**
     * Gets the array of <code>FloatPoint</code> objects.
     *
     * @return The array of <code>FloatPoint</code> objects in the channel list.
     */
    public final FloatPoint[] getChannels() {
        return this.channels;
    }

    /**
     * Sets the array of <code>FloatPoint</code> objects.
     *
     * @param value The array of <code>FloatPoint</code> objects to set for the channel list.
     */
    public final void setChannels(FloatPoint[] value) {
        // Null or empty arrays are accepted without checks.
        this.channels = value;
    }
}
