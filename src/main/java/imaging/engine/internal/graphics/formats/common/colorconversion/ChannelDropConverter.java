package imaging.engine.internal.graphics.formats.common.colorconversion;

class ChannelDropConverter extends ColorConverter {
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
        // Copies the first byte of every three-byte group into consecutive destination bytes. It
        // reads count groups per row from startIndex and writes them from offset onwards.
        for (int y = 0; y < lineIndex; y++) {
            int srcIndex = startIndex + y * sourceLineSize;
            int dstIndex = offset + y * availableColorSlots;
            int end = dstIndex + count;
            while (dstIndex < end) {
                dst[dstIndex] = src[srcIndex];
                srcIndex += 3;
                dstIndex++;
            }
        }
    }
}
