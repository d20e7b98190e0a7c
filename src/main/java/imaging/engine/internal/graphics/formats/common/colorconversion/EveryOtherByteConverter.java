package imaging.engine.internal.graphics.formats.common.colorconversion;

/**
 * Copies every second byte of the whole source array and ignores the offsets and counts it is
 * given.
 */
class EveryOtherByteConverter extends ColorConverter {
    @Override
    protected final void convertLine(byte[] source, int sourceOffset, int sourceBitOffset, int pixelCount, int lineCount, byte[] dest, int destOffset, int stride) {
        int sourceOffset2 = 0;
        int destOffset2 = 0;
        // For a source of length n, dest needs at least (n + 1) / 2 bytes.
        while (sourceOffset2 < source.length) {
            dest[destOffset2] = source[sourceOffset2];
            sourceOffset2 += 2;
            destOffset2++;
        }
    }
}
