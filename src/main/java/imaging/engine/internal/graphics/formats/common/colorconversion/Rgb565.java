/*
 * Decodes 16-bit pixels to four output bytes each. convertDirect unpacks them as 5-6-5 values and
 * convertIndexed as 5-5-5 values, both through Rgb555Utils. Both write blue, green, red and a
 * constant 255. Source rows are sourceLineSize apart and output rows are bytesPerLine apart.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

class Rgb565 extends ColorConvertBase {

    @Override
    protected final void convertDirect(byte[] data, int sourceOffset, int width, int count, byte[] result, int offset, int bytesPerLine){
        // A single Rgb holder is allocated per call and passed to every unpack.
        Rgb555Utils.Rgb v = new Rgb555Utils.Rgb();

        for (int ii = 0; ii < count; ii++)
        {
            int iPtr = sourceOffset + ii * sourceLineSize;
            int iTarget = (ii * bytesPerLine) + offset;
            for (int i = 0; i < width; i++, iPtr += 2)
            {
                // Pixels are little-endian: bytes 0x34, 0x12 combine to 0x1234. Masking with 0xff
                // stops the high byte from sign-extending.
                int second = data[iPtr] & 0xff;
                int first = (data[iPtr+1] & 0xff) << 8;
                Rgb555Utils.unpackRgb565(first | second, v);
                result[iTarget++] = (byte)v.blue;
                result[iTarget++] = (byte)v.green;
                result[iTarget++] = (byte)v.red;
                result[iTarget++] = (byte)255;
            }
        }
    }

    @Override
    protected final void convertIndexed(byte[] data, int sourceOffset, int width, int count, byte[] result, int offset, int bytesPerLine){
        Rgb555Utils.Rgb v = new Rgb555Utils.Rgb();

        for (int ii = 0; ii < count; ii++)
        {
            int iPtr = sourceOffset + ii * sourceLineSize;
            int iTarget = (ii * bytesPerLine) + offset;
            for (int i = 0; i < width; i++, iPtr += 2)
            {
                int second = data[iPtr] & 0xff;
                int first = (data[iPtr+1] & 0xff) << 8;
                // This loop is the same as convertDirect, except that the value is unpacked as
                // 5-5-5.
                Rgb555Utils.unpackRgb555(first | second, v);
                result[iTarget++] = (byte)v.blue;
                result[iTarget++] = (byte)v.green;
                result[iTarget++] = (byte)v.red;
                result[iTarget++] = (byte)255;
            }
        }
    }


}
