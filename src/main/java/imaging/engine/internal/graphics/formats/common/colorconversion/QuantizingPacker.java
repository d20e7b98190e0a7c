package imaging.engine.internal.graphics.formats.common.colorconversion;

/**
 * Maps three-byte pixels to palette indices and packs them into bytes.
 */
class QuantizingPacker extends BitPackedConverter {
    /**
     * Destination byte being assembled from packed indices.
     */
    private byte bitOffset;

    @Override
    protected final void convertPacked(byte src[], int srcOff, int width, int height,
                                       byte dst[], int dstOff, int dstAdj, int startOfs) {
        for (int y = 0; y < height; y++) {
            int i = srcOff + y * sourceLineSize;
            int d = dstOff + y * dstAdj;
            int bix = startOfs;
            for (int x = 0; x < width; x++) {
                // Opaque ARGB with the first source byte as the lowest channel.
                int datum = (src[i + 2] & 0xFF) << 16 |
                        (src[i + 1] & 0xFF) << 8 |
                        (src[i] & 0xFF) |
                        (255 << 24);
                // An index above the packing mask would spill into neighboring slots, so the
                // fallback index is used instead.
                int res = palette2.getSpacing(datum);
                if (res > valueMask) {
                    res = transparency;
                }
                // Indices fill each byte from the high bits down, starting at startOfs.
                byte tempo = (byte) (res << bix);
                bitOffset = (byte) (tempo & 0xFF | bitOffset & 0xFF);
                bix -= bitsPerSample;
                // The last pixel of a row flushes its byte even when partly filled, so every row
                // starts on a fresh byte.
                if (bix < 0 || x + 1 == width) {
                    bix = bitShift;
                    dst[d++] = bitOffset;
                    bitOffset = 0;
                }
                i += bytesPerPixel;
            }
        }
    }
}
