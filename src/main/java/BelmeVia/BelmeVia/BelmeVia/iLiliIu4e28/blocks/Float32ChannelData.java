/*
 * Resource that holds an array of channel groups through the points accessor, with saving not
 * supported. The channel count given at construction is fixed and is what the resource reports as
 * its data length. The channels themselves are set and read only through setPoints and getPoints,
 * so they stay null until setPoints is called.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.forms.imaging.internal.runtime.helpers.PointsAccessor;
import app.forms.imaging.layers.LayerGroup;
import app.forms.imaging.layers.PsdResource;
import app.forms.imaging.core.PixelStreamWrapper;

public final class Float32ChannelData
        extends PsdResource implements PointsAccessor {
    private final int channelCount;

    private LayerGroup[] channels;

    public Float32ChannelData(int channelCount) {
        super();
        this.channelCount = channelCount;
    }

    /**
     * Gets the channels data
     */
    @Override
    public final LayerGroup[] getPoints() {
        return channels;
    }

    /**
     * Saving is not supported for 32 bit channels.
     */
    @Override
    public final void write(PixelStreamWrapper stream, int context) {
        // Every call fails, so writing this resource into an output stream always throws.
        throw new NotImplementedException("Saving of 32 bit channels is not implemented");
    }

    /**
     * Sets the channels data
     */
    @Override
    public final void setPoints(LayerGroup[] v) {
        channels = v;
    }

    @Override
    public final int getId() {
        return 1282552626;
    }

    @Override
    public final int getDataLength() {
        // Reports the count passed to the constructor, not a byte size computed from the channel
        // data.
        return channelCount;
    }

    @Override
    public final int getSignature() {
        return 943868237;
    }
}
