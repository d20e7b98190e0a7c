/*
 * Takes every other byte of the whole source array from index 0, ignoring the position and count
 * arguments, and writes it followed by two 0x80 bytes, so each two source bytes need three
 * destination bytes.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

class GrayChromaPadder extends ColorConverter {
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
        int dstIndex = 0;
        for (int srcIndex = 0; srcIndex < src.length; srcIndex += 2) {
            dst[dstIndex] = src[srcIndex];
            dst[dstIndex + 1] = -128;
            dst[dstIndex + 2] = -128;
            dstIndex += 3;
        }
    }
}
