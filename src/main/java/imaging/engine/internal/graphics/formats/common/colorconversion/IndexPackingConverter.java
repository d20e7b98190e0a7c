/*
 * Maps little-endian RGB555 pixels to palette indices and packs several indices into each output
 * byte, most significant bits first. Each pixel is unpacked, looked up in palette2, limited to
 * valueMask and shifted into pendingBits. pendingBits is written out once the byte is full or the
 * row ends.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

class IndexPackingConverter extends BitPackedConverter {
    /**
     * Bits gathered for the output byte in progress; cleared after every write.
     */
    private byte pendingBits;

    @Override
    protected final void convertPacked(byte[] sourceData, int srcStart, int width, int height,
                                       byte[] destData, int destStart, int destLineSize, int bitStartIndex) {
        Rgb555Utils.Rgb rgb = new Rgb555Utils.Rgb();

        for (int line = 0, rowStart, destIndex, idx; line < height; ++line) {
            rowStart = srcStart + line * sourceLineSize;
            destIndex = destStart + line * destLineSize;
            // bitStartIndex sets the shift for the first pixel of each row; later bytes restart at
            // bitShift.
            idx = bitStartIndex;

            for (int x = 0; x < width; ++x) {
                int off24 = x * bytesPerPixel;
                int byteBase = rowStart + off24;

                int pixel16 = ((sourceData[byteBase] & 0xFF) |
                              ((sourceData[byteBase + 1] & 0xFF) << 8));

                Rgb555Utils.unpackRgb555(pixel16, rgb);

                int r = rgb.red;
                int g = rgb.green;
                int b = rgb.blue;

                int packed24 = 0xFF000000 | (r << 16) | (g << 8) | b;
                int i = palette2.getSpacing(packed24);

                // An index wider than the bit field is replaced by transparency so it cannot
                // spill into neighbouring pixels.
                if (i > valueMask) {
                    i = transparency;
                }

                // Bits shifted beyond the low 8 are dropped by the mask.
                byte shiftedValue = (byte) ((i << idx) & 0xFF);

                pendingBits = (byte) ((((pendingBits) & 0xFF) | ((shiftedValue) & 0xFF)) & 0xFF);

                // With bitsPerSample 4 and a start shift of 4, the first pixel lands at shift 4
                // and the second at shift 0; idx then drops to -4, so the byte is written.
                idx -= bitsPerSample;

                // flush the packed byte once it is full or the row ends
                if (idx >= 0 && x + 1 != width) {
                    continue;
                }

                idx = bitShift;
                destData[destIndex++] = pendingBits;
                pendingBits = 0;
            }
        }
    }
}
