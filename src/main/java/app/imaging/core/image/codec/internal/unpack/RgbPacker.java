/*
 * Turns a range of packed ARGB ints into three bytes each, ordered red, green, blue, and drops the
 * alpha byte. Its channelShifts table is what the channel decoders that extend it use to place
 * each channel in a pixel.
 */
package app.imaging.core.image.codec.internal.unpack;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.psd.internal.engine.core.text.BlockSource;
import app.forms.imaging.drawing.PixelFormat;

/// <summary>
/// Packs colors as 3 byte RGB values per color.
/// </summary>
public class RgbPacker implements BlockSource {
    public static final int[] channelShifts = new int[]{16, 8, 0, 24};

    /// <summary>
    /// Creates a new byte array of packed data.
    /// </summary>
    @Override
    public byte[] readBytes(int[] colors, int colorIndex, int count) {
        if (colors == null) {
            throw new ArgumentNullException("colors");
        }

        if (colorIndex + count > colors.length) {
            throw new ArgumentOutOfRangeException("colorIndex");
        }

        // Both the buffer size and the per-color stride come from the Rgb24 component count, so
        // each color's bytes sit side by side; for example, 0x80112233 yields 0x11, 0x22, 0x33.
        byte[] data = new byte[PixelFormat.getRgb24().getComponentCount() * count];

        for (int i = 0; i < count; ++i) {
            int dataOffset = i * PixelFormat.getRgb24().getComponentCount();
            int colorValue = colors[colorIndex + i];
            data[dataOffset] = (byte) (colorValue >> 16); // r
            data[dataOffset + 1] = (byte) (colorValue >> 8); // g
            data[dataOffset + 2] = (byte) (colorValue); // b
        }

        return data;
    }
}
