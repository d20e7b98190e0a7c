/*
 * Wraps a stream and adds writing of 16-bit values, after checking that the wrapper has not been
 * disposed.
 */
package app.forms.core.imaging.internal.common.jpeg;

import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.runtime.platform.io.AbstractStream;

public class ShortBitWriter extends PixelStreamWrapper {
    public ShortBitWriter(AbstractStream wrappedStream) {
        super(wrappedStream);
    }

    public ShortBitWriter(AbstractStream wrappedStream, boolean leaveOpen) {
        super(wrappedStream, leaveOpen);
    }

    public void writeShort(int value) {
        checkNotDisposed();
        // Writes the high byte first, so 0x1234 goes out as 0x12 then 0x34. Bits above 16 are
        // dropped.
        getWrappedStream().writeByte((byte)(value >> 8));
        getWrappedStream().writeByte((byte)(value & 0xFF));
    }
}
