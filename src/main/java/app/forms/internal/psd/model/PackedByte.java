package app.forms.internal.psd.model;

/**
 * <p>Holds a raw value together with its high and low nibbles.</p>
 *
 * @see Asset
 */
public final class PackedByte
extends Asset {
    /**
     * high and type are derived only in setRaw; there are no separate setters.
     */
    private int high;
    private int type;
    private int raw;

    /**
     * Gets the high nibble (bits 4 to 7) of the raw value.
     *
     * @return The high nibble as an integer.
     */
    public final int getHigh() {
        return this.high;
    }

    /**
     * Gets the low nibble (lower 4 bits) of the raw value.
     *
     * @return The low nibble as an integer.
     */
    public final int getType() {
        return this.type;
    }

    /**
     * Gets the raw value.
     *
     * @return The raw value as an integer.
     */
    public final int getRaw() {
        return this.raw;
    }

    /**
     * Sets the raw value and extracts the high and low nibbles from it.
     *
     * @param value The raw value to set.
     */
    public final void setRaw(int value) {
        this.raw = value;
        // Masked after the shift, so the bits above bit 7 are ignored; for 0x1A5 high is 0xA.
        this.high = this.raw >> 4 & 0xF;
        // For 0x1A5, type is 5.
        this.type = this.raw & 0xF;
    }
}
