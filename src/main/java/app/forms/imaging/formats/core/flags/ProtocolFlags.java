/*
 * Four single-bit masks, 0x02, 0x04, 0x10 and 0x80, held as static ints.
 */
package app.forms.imaging.formats.core.flags;

public class ProtocolFlags {

    public static int BIT_2 = 0x02;
    public static int BIT_4 = 0x4;
    public static int BIT_16 = 0x10;
    public static int BIT_128 = 0x80;
}
