package app.forms.imaging.formats.tiff.converters;

import app.imaging.psd.internal.engine.core.text.RangeCopier;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import imaging.sdk.core.framework.internal.shared.processing.CachedIndexReader;
import app.forms.imaging.drawing.Segmented;

/**
 * Maps each incoming 32-bit ARGB pixel through a {@link CachedIndexReader}
 * (palette lookup) and writes the resolved palette index into the destination.
 * Requires a non-null palette passed to the constructor.
 */
public class NullArgumentException implements RangeCopier
{
    private CachedIndexReader indexReader = null;

    /**
     * Initializes a new instance of the {@link NullArgumentException} class.
     */
    public NullArgumentException(Segmented colorPalette)
    {
        // The palette is checked here because copyRange uses the reader with no further check.
        if (colorPalette == null)
        {
            throw new ArgumentNullException("colorPalette");
        }
        indexReader = new CachedIndexReader(colorPalette);
    }

    /** {@inheritDoc} */
    @Override
    public void copyRange(int noChannels, int[] source, int sourceStartIdx, int totalLength, byte[] buffer, int bufferStartIdx, int bitsPerElement)
    {
        // The start-index parameters are reused as moving cursors, and one output byte is written
        // per pixel.
        for (int i = 0; i < totalLength; i++, bufferStartIdx++, sourceStartIdx++)
        {
            int rgb = source[sourceStartIdx];
            // The byte cast keeps only the low 8 bits, so an index of 256 or more wraps around.
            buffer[bufferStartIdx] = (byte)indexReader.getSpacing(rgb);
        }
    }
}
