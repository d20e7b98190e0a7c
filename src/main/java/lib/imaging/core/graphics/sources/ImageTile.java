/*
 * Wraps one existing Playback as an image source. Its width comes from the playback's volume and
 * its height from the playback's speed, and getImage hands back the same object, so no stream is
 * read.
 */
package lib.imaging.core.graphics.sources;

import app.forms.core.model.Playback;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.runtime.platform.io.AbstractStream;
import lib.imaging.core.graphics.images.ImageBase;

/**
 * Image source that wraps a single existing image.
 */
public final class ImageTile extends ImageBase implements ImageSource {
    /**
     * Stored as passed, and every getter reads through it.
     */
    private final Playback playback;

    public ImageTile(Playback image) {
        this.playback = image;
    }

    @Override
    protected final void encodeInto(AbstractStream stream) {
        throw new NotImplementedException();
    }

    @Override
    public final float getFloatWidth() {
        // Reported width is the playback's volume.
        return this.playback.getVolume();
    }

    @Override
    public final float getFloatHeight() {
        // Reported height is the playback's speed.
        return this.playback.getSpeed();
    }

    @Override
    public final Playback getImage() {
        return this.playback;
    }

    @Override
    public final long getMemoryEstimate() {
        // Fixed estimate of 1024 × 1024, independent of the wrapped playback.
        return 1048576;
    }

    /**
     * There is nothing to load, since the wrapped item already exists; for the same reason
     * isBufferEmpty always reports true.
     */
    @Override
    public final void flushBuffer() {
    }

    @Override
    public final int getFrameCount() {
        throw new NotSupportedException();
    }

    @Override
    public final boolean isBufferEmpty() {
        return true;
    }

    @Override
    public final void processRegion(int left, int right, int bottom) {
        throw new NotImplementedException();
    }
}
