/*
 * Turns a range of packed color ints into a new byte array with four bytes per color, ordered red,
 * green, blue, alpha. Its public channelShifts table is also what the inverted channel decoders
 * that extend it use to place each channel's byte.
 */
package app.imaging.core.image.codec.internal.unpack;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.psd.internal.engine.core.text.BlockSource;
import app.forms.imaging.drawing.PixelFormat;

/// <summary>
/// Packs colors as 4 byte RGBA values per color.
/// </summary>
public class ArgbPacker implements BlockSource {
    public static final int[] channelShifts = new int[]{16, 8, 0, 24};

    /// <summary>
    /// Creates a new byte array of packed data.
    /// </summary>
    @Override
    public byte[] readBytes(int[] colors, int colorIndex, int count) {
        if (colors == null) {
            throw new ArgumentNullException("colors");
        }

        // A range that runs past the end of colors is rejected before any buffer is allocated.
        if (colorIndex + count > colors.length) {
            throw new ArgumentOutOfRangeException("colorIndex");
        }

        byte[] data = new byte[channelShifts.length * count];

        for (int i = 0; i < count; i ++) {
            int dataOffset = i * PixelFormat.getCmyk32().getComponentCount();
            int colorValue = colors[colorIndex + i];
            // For 0x80112233 this writes 0x11, 0x22, 0x33 and then 0x80; each byte cast keeps only
            // the low eight bits of the shifted value.
            data[dataOffset] = (byte) (colorValue >> 16); // r
            data[dataOffset + 1] = (byte) (colorValue >> 8); // g
            data[dataOffset + 2] = (byte) (colorValue); // b
            data[dataOffset + 3] = (byte) (colorValue >>> 24); // a
        }

        return data;
    }
}
