/*
 * Registers image format names on a single-flag set. Undefined is zero and every other name holds
 * one distinct power of two, so a format can be tested with a bitwise AND; the values 128 and 256
 * are not assigned.
 */
package app.forms.imaging.drawing;

import app.forms.imaging.core.BitFlags.SingleFlags;

final class ImageFormat extends SingleFlags
{
    ImageFormat(Class numberFormatInfo, Class cultureInfo)
    {
        super(numberFormatInfo, cultureInfo);
        addValue("Undefined", 0L);
        addValue("Custom", 1L);
        addValue("Bmp", 2L);
        addValue("Gif", 4L);
        addValue("Jpeg", 8L);
        addValue("Png", 16L);
        addValue("Tiff", 32L);
        addValue("Psd", 64L);
        addValue("Jpeg2000", 512L);
        addValue("Djvu", 1024L);
        addValue("Webp", 2048L);
        addValue("Emf", 4096L);
        addValue("Dicom", 8192L);
        addValue("Svg", 16384L);
        addValue("Wmf", 32768L);
        addValue("Dng", 65536L);
        addValue("Odg", 131072L);
        addValue("Eps", 262144L);
        addValue("Cdr", 524288L);
        addValue("Cmx", 1048576L);
        addValue("Otg", 2097152L);
    }
}
