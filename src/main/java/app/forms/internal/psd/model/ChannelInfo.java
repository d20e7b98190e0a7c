package app.forms.internal.psd.model;

/**
 * <p>Holds a channel id.</p>
 *
 * @see Asset
 */
public final class ChannelInfo
extends Asset {
    /**
     * Defaults to 0 until set; any int is accepted.
     */
    private int channelId;

    /**
     * Gets the channel ID.
     *
     * @return The channel ID as an integer.
     */
    public final int getChannelId() {
        return this.channelId;
    }

    /**
     * Sets the channel ID.
     *
     * @param value The channel ID to set.
     */
    public final void setChannelId(int value) {
        this.channelId = value;
    }
}
