/*
 * Abstract spec base that adds a read of a four-bit slice of the inherited flags.
 */
package app.forms.model.fields;

public abstract class BaseByteField extends BaseSpec {
    protected BaseByteField(BaseSpec other) {
        super(other);
    }

    // Bits 8 to 11 of the flags.
    public final byte getHighByte3() {
        // For example, flags 0x0A34 mask to 0x0A00 and shift down to 10; the result is always 0 to
        // 15.
        return (byte) ((getFlags() & 0x0F00) >> 8);
    }
}
