/*
 * Expands gray samples to four-byte pixels row by row, repeating the gray value in the first three
 * output bytes and writing 255 last.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

class GrayToRgba extends ColorConverter {

    @Override
    protected final void convertLine(byte[] data, int sourceOffset, int line, int width, int count, byte[] result, int offset, int bytesPerLine){
        for (int ii = 0; ii < count; ii++) {
            int iPtr = sourceOffset + ii *  sourceLineSize;
            int iTarget = (ii * bytesPerLine) + offset;
            for (int i = 0; i < width; i++) {
                byte gray = data[iPtr];
                // Each source pixel spans two bytes and only the first is used, so the pointer
                // skips the second.
                iPtr += 2;
                result[iTarget++] = gray;
                result[iTarget++] = gray;
                result[iTarget++] = gray;
                result[iTarget++] = (byte)255;
            }
        }
    }

}
