/*
 * Holds a flags byte, a count and a mode byte and writes them as one block: 33, -7 (0xF9
 * unsigned), 4, the flags, the count as the bytes from ByteConverter.shortToBytesFromInt, the mode
 * and a closing zero.
 */
package app.forms.imaging.formats.blocks;

import app.core.lib.engine.provider.BaseProcessor;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.common.runtime.interop.system.core.ByteConverter;
import app.forms.runtime.platform.io.AbstractStream;

public class HeaderBlock extends BaseProcessor {
    private int count;
    private byte flags;
    private byte mode;

    /**
     * Leaves count, flags and mode at zero.
     */
    public HeaderBlock() {
    }

    public HeaderBlock(byte flagsValue, int countValue, byte modeValue) {
        flags = flagsValue;
        count = countValue;
        mode = modeValue;
    }

    public final void setMode(byte value) {
        if ((value & 255) != (mode & 255)) {
            mode = value;
        }
    }

    public final boolean isEnabled() {
        // Only bit 0 of flags is read, and setEnabled keeps the other bits as they are.
        return (flags & 255 & 1) > 0;
    }

    public final byte getMode() {
        return mode;
    }

    public final void setEnabled(boolean enabled) {
        // Sets or clears only bit 0; for example, flags 0x05 with enabled false becomes 0x04, and
        // with true stays 0x05.
        byte newFlags = (byte) (enabled ? (flags & 255) | 1 : (flags & 255) & 254);
        if ((flags & 255) != (newFlags & 255)) {
            flags = newFlags;
        }
    }

    @Override
    public void process(AbstractStream abstractStream) {
        if (abstractStream== null) {
            throw new ArgumentNullException("stream");
        }
        abstractStream.writeByte((byte) 33);
        abstractStream.writeByte((byte) -7);
        abstractStream.writeByte((byte) 4);
        abstractStream.writeByte(flags);
        byte[] bytesFromInt = ByteConverter.shortToBytesFromInt(count);
        abstractStream.write(bytesFromInt, 0, bytesFromInt.length);
        abstractStream.writeByte(mode);
        abstractStream.writeByte((byte) 0);
    }
}
