package app.forms.imaging.formats.codec.chunks;

import app.forms.graphics.codec.png.FormatProvider.BasePacket;
import app.forms.imaging.drawing.Segmented;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;

/**
 * The PNG PLTE chunk: the type "PLTE" followed by the red, green and blue bytes of each palette
 * entry in palette order (the entries' alpha goes to a tRNS chunk of its own).
 */
public class PaletteChunk extends BasePacket {
    private final Segmented palette;

    public PaletteChunk(Segmented palette) {
        this.palette = palette;
    }

    @Override
    protected final byte[] encode() {
        // Only the first count entries are written, so getOffsets() must hold at least count.
        int count = palette.getCount();
        int[] entries = palette.getOffsets();
        // 4 type bytes, then 3 per entry; 16 entries give 52 bytes.
        byte[] data = new byte[4 + count * 3];
        ByteUtils.writeLowInt(1347179589L, data, 0);
        for (int i = 0; i < count; i++) {
            int argb = entries[i];
            // Alpha (bits 24 to 31) is dropped; each cast keeps the low 8 bits of its shift.
            data[4 + i * 3] = (byte) (argb >> 16);
            data[4 + i * 3 + 1] = (byte) (argb >> 8);
            data[4 + i * 3 + 2] = (byte) argb;
        }
        return data;
    }
}
