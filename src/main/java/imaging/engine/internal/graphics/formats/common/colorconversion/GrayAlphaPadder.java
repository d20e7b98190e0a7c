/*
 * Copies every byte of the whole source array, starting at index 0 and ignoring the position and
 * count arguments, and follows each with 0xFF, so dst must hold at least twice src.length bytes.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

class GrayAlphaPadder extends ColorConverter {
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
        for (int srcIndex = 0; srcIndex < src.length; srcIndex += 1) {
            dst[dstIndex] = src[srcIndex];
            dst[dstIndex + 1] = -1;
            dstIndex += 2;
        }
    }
}
