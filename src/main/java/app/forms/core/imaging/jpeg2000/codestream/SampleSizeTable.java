/*
 * Byte widths that match SampleUnpacker pixel types 0 to 3.
 */
package app.forms.core.imaging.jpeg2000.codestream;

public final class SampleSizeTable {

    public static final long[] sizes = new long[] {
            0x02L,
            0x04L,
            0x04L,
            0x08L
    };
}
