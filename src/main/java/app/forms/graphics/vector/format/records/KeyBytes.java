package app.forms.graphics.vector.format.records;

/**
 * Holds four byte arrays that can only be set. Each reference is kept as passed.
 */
public class KeyBytes extends Base {
    private byte[] primary;
    private byte[] secondary;
    private byte[] tertiary;
    private byte[] quaternary;

    public final void setPrimary(byte[] value) {
        primary = value;
    }

    public final void setSecondary(byte[] value) {
        secondary = value;
    }

    public final void setTertiary(byte[] value) {
        tertiary = value;
    }

    public final void setQuaternary(byte[] value) {
        quaternary = value;
    }
}
