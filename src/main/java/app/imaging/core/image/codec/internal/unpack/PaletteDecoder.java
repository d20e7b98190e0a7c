package app.imaging.core.image.codec.internal.unpack;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.psd.internal.engine.core.text.PixelRowTransform;
import app.forms.imaging.drawing.Segmented;

/// <summary>
/// Decodes a paletted image using the specified color palette.
/// </summary>
public class PaletteDecoder implements PixelRowTransform {
    private Segmented palette = null;

    /// <summary>
    /// Creates a new instance.
    /// </summary>
    /// <param name="colorPalette">The profile to use when looking up colors.</param>
    public PaletteDecoder(Segmented colorPalette) {
        // Rejects a null palette up front so transform never has to check for it.
        if (colorPalette == null) {
            throw new ArgumentNullException("colorPalette");
        }

        this.palette = colorPalette;
    }

    @Override
    public void transform(int channel, int[] scan, int scanOffset, int scanLength, byte[] vec, int columnIndex, int subChannels) {
        for (int i = 0; i < scanLength; ++i) {
            byte index = vec[columnIndex + i];
            // Palette index is the unsigned byte value 0..255.
            scan[scanOffset + i] = palette.getSize(index + 256 & 0xff);
        }
    }
}
