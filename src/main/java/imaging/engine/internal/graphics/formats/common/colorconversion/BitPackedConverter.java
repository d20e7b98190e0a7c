/*
 * Base for converters that write samples of bitsPerSample bits packed into bytes. Initialization
 * derives a mask, a per-byte sample count and a shift from the configured bit depths, and
 * convertLine turns the starting bit into a bit position before passing each call to the
 * subclass's convertPacked.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import imaging.sdk.core.framework.internal.shared.processing.CachedIndexReader;

abstract class BitPackedConverter extends ColorConverter {
    private int pixelsPerByte3;
    protected int bitShift;
    protected int bytesPerPixel;
    protected CachedIndexReader palette2;
    protected int valueMask;

    /**
     * Requires a destination palette whenever samples are eight bits or fewer, and wraps
     * destBuffer in a CachedIndexReader for subclasses.
     */
    @Override
    protected final void onInitialized() {
        if (bitsPerSample <= 8 &&
                destBuffer == null) {
            throw new ArgumentNullException("DestinationColorPalette");
        }
        palette2 = new CachedIndexReader((destBuffer));
        valueMask = (1 << bitsPerSample) - 1;
        // With bitsPerSample 4, valueMask is 15, pixelsPerByte3 is 2 and bitShift is 4, the shift
        // of the most significant sample.
        pixelsPerByte3 = 8 / bitsPerSample;
        bytesPerPixel = srcBitsPerPixel / 8;
        bitShift = 8 - bitsPerSample;
    }

    /**
     * Computes the starting bit position within the packed destination byte and delegates to convertPacked.
     */
    @Override
    protected final void convertLine(
        byte[] src,
        int startIndex,
        int startBit,
        int count,
        int lineIndex,
        byte[] dst,
        int offset,
        int availableColorSlots) {
        // Samples are counted from the high end of the byte. With 4-bit samples and
        // srcBitsPerPixel 4, startBit 0 gives srcBitPos 4 (the upper nibble) and startBit 4 gives
        // srcBitPos 0.
        int srcValue = pixelsPerByte3 - (startBit / srcBitsPerPixel) % pixelsPerByte3 - 1;
        int srcBitPos = bitsPerSample * srcValue;
        convertPacked(src, startIndex, count, lineIndex, dst, offset, availableColorSlots, srcBitPos);
    }

    /**
     * Converts rows of samples into packed destination bits, starting at the given bit position.
     */
    protected abstract void convertPacked(
        byte[] src,
        int startIndex,
        int count,
        int lineIndex,
        byte[] dst,
        int offset,
        int availableColorSlots,
        int srcBitPos);
}
