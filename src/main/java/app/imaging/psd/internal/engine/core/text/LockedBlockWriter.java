/*
 * A PackedChannelReader whose decodeRow writes each row's bytes directly into the container at the
 * given absolute position.
 */
package app.imaging.psd.internal.engine.core.text;

import lib.imaging.core.image.formats.internal.sections.PsdHeader;
import app.forms.imaging.core.PixelStreamWrapper;

/**
 * Writes data blocks in a thread-safe way.
 */
public final class LockedBlockWriter extends PackedChannelReader {
    public LockedBlockWriter(PixelStreamWrapper stream, long documentWidth, PsdHeader header, RangeCopier copier) {
        super(stream, documentWidth, header, copier);
    }

    @Override
    protected final void decodeRow(int channelIndex, long position, byte[] values, int length) {
        // Seek and write happen under one hold of the container's lock, so code that synchronizes
        // on the same lock cannot move the position between them.
        synchronized (getContainer().getLock()) {
            getContainer().seek(position, 0);
            getContainer().write(values, 0, length);
        }
    }
}
