/*
 * Writes byte pairs: every third byte of data, counted from index 0, followed by 255. The offset,
 * line and width arguments are not used.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

class LumaAlpha extends ColorConverter {

    @Override
    protected final void convertLine(byte[] data, int sourceOffset, int line, int width, int count, byte[] result, int offset, int bytesPerLine){
        int iTarget = 0;
        for (int ii = 0; ii < data.length; ii += 3) {
            result[iTarget++] = data[ii];
            result[iTarget++] = (byte) 255;
        }
    }

}
