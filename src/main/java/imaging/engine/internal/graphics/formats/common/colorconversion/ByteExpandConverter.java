/*
 * Expands every source byte into three output bytes: the byte itself, then two bytes of 128.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

class ByteExpandConverter extends ColorConverter {
    @Override
    protected final void convertLine(byte[] srcData, int srcStart, int srcX, int width, int height,
                                     byte[] destData, int destStart, int destLineSize) {
        // Covers all of srcData from index 0, not the given region.
        for (int i = 0, indexOutput = 0; i < srcData.length; ++i) {
            destData[indexOutput++] = srcData[i];
            destData[indexOutput++] = (byte) 128;
            destData[indexOutput++] = (byte) 128;
        }
    }
}
