package app.forms.imaging.internal.core.codec;

/**
 * Bits-per-component entry of one image component in a JP2 header: the sample depth minus one in
 * the low seven bits, with bit 7 set for signed samples.
 */
public class TileComponent {
    /**
     * For example, 8-bit unsigned samples are stored as 7, and 16-bit signed samples as 0x8F.
     */
    private long value;

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }
}
