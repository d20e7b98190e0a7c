/*
 * Holds what subclasses need to read one image's channel data from a stream: the wrapped stream, a
 * starting offset, the header and a per-row byte count derived from width and bit depth. The
 * constructor rejects a null stream or header and records the stream's current position under the
 * stream's lock; subclasses read all of it through the protected getters.
 */
package app.imaging.psd.internal.engine.core.text;

import app.forms.imaging.core.PixelStreamWrapper;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import lib.imaging.core.image.formats.internal.sections.PsdHeader;
import app.forms.core.format.internal.streams.LockedStream;

public abstract class ChannelData implements LockedStream {
    private final PixelStreamWrapper container;
    private final long dataOffset;
    private final PsdHeader header;
    private final int rowBytes;
    private final Object ownLock = new Object();
    private long streamStart = 0L;

    public ChannelData(PixelStreamWrapper streamContainer, long startOffset, PsdHeader psdHeader) {
        if (streamContainer == null) {
            throw new ArgumentNullException("streamContainer");
        } else if (psdHeader == null) {
            throw new ArgumentNullException("psdHeader");
        } else {

            // The position is read while holding the container's lock, so it is consistent with
            // any other code that synchronizes on the same lock.
            synchronized (streamContainer.getLock()) {
                this.container = streamContainer;
                this.streamStart = streamContainer.getPosition();
            }

            this.header = psdHeader;
            this.dataOffset = startOffset;
            // 1-bit rows are rounded up to whole bytes
            int rowBits = psdHeader.getBitsPerChannel() == 1 ? psdHeader.getWidth() + 7 : psdHeader.getWidth() * psdHeader.getBitsPerChannel();
            // Integer division: width 10 at 1 bit gives (10 + 7) / 8 = 2 bytes, and width 10 at 16
            // bits gives 160 / 8 = 20 bytes.
            this.rowBytes = rowBits / 8;
        }
    }

    protected final PixelStreamWrapper getContainer() {
        return this.container;
    }

    /**
     * Returns the start offset plus the bytes of every row of every channel: offset 100, 10 bytes
     * per row, height 4 and 3 channels give 100 + 120 = 220.
     */
    public long getDataSize() {
        // rowBytes times height times channels is computed in long, so very large images stay
        // within range.
        return this.dataOffset + (long) this.rowBytes * this.header.getHeight() * this.header.getChannels();
    }

    @Override
    public Object getLock() {
        // Returns the container's lock whenever a container is set, so this object and its stream
        // share one monitor.
        return this.container != null ? this.container.getLock() : this.ownLock;
    }

    protected final long getDataOffset() {
        return this.dataOffset;
    }

    protected final PsdHeader getHeader() {
        return this.header;
    }

    protected final long getStreamStart() {
        return this.streamStart;
    }

    protected final int getRowBytes() {
        return this.rowBytes;
    }
}
