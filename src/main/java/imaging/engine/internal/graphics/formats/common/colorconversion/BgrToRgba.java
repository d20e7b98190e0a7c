/*
 * Expands 3-byte pixels to 4 bytes, row by row. Each output pixel is the source's third, second
 * and first byte, followed by a constant 255. An output row therefore needs width * 4 bytes from
 * its start.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

class BgrToRgba extends ColorConverter {

    @Override
    protected final void convertLine(byte[] data, int sourceOffset, int line, int width, int count, byte[] result, int offset, int bytesPerLine){
        for (int ii = 0; ii < count; ii++) {
            int iPtr = sourceOffset + ii *  sourceLineSize;
            int iTarget = (ii * bytesPerLine) + offset;
            for (int i = 0; i < width; i++) {
                byte r = data[iPtr++];
                byte g = data[iPtr++];
                byte b = data[iPtr++];
                result[iTarget++] = b;
                result[iTarget++] = g;
                result[iTarget++] = r;
                result[iTarget++] = (byte) 255;
            }
        }
    }

}
