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
        int srcIndex = 0;
        int dstIndex = 0;
        // Copies the first byte of every three-byte group into consecutive destination bytes. It
        // reads the whole array from index zero, and the position arguments have no effect.
        while (srcIndex < src.length) {
            dst[dstIndex] = src[srcIndex];
            srcIndex += 3;
            dstIndex++;
        }
    }
}
