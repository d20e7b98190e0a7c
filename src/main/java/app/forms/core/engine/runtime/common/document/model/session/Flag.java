/*
 * Holds an integer flag value alongside a display label, with value-based equality, hashing and
 * copying. The int constructor derives the label through nameOf, which formats a FlagType key for
 * the listed single-bit values and returns an empty string for any other value, including 0 and
 * combined masks. The no-argument constructor leaves the value at 0 and the label null. produce
 * and clone both build a fresh instance and fill it through copyTo.
 */
package app.forms.core.engine.runtime.common.document.model.session;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.TypeKeys;
import app.forms.runtime.core.system.ByteStream;
import app.forms.core.engine.runtime.lang.Copyable;

public class Flag extends Copyable<Flag> {
    private int value;
    private String label;

    public Flag() {
    }
    public Flag(int value) {
        this.value = value;
        label = nameOf(value);
    }

    // Only the known single-bit values have a name.
    public static String nameOf(int value) {
        switch (value) {
            case 0x00000001:
            case 0x00000002:
            case 0x00000004:
            case 0x00000008:
            case 0x00000010:
            case 0x00000020:
            case 0x00000040:
            case 0x00000080:
            case 0x00000100:
            case 0x00000200:
            case 0x00000400:
            case 0x00000800:
            case 0x00001000:
            case 0x00002000:
            case 0x00004000:
            case 0x00008000:
            case 0x00010000:
            case 0x00020000:
            case 0x00040000:
            case 0x00080000:
            case 0x01000000:
            case 0x02000000:
                {
                    // Every listed bit falls through to this one branch, so the label is the
                    // formatted class key built from FlagType and the value itself.
                    return StringUtils2.format(TypeKeys.formatClassKey(FlagType.class, value));
                }

            default:
                return StringUtils2.EMPTY;
        }
    }

    @Override
    public Flag produce() {
        Flag instance = new Flag();
        this.copyTo(instance);

        return instance;
    }

    /**
     * Overwrites both fields of the recipient, so later setter calls on either instance leave the
     * other unchanged.
     */
    public void copyTo(Flag recipient) {
        recipient.value = value;
        recipient.label = label;
    }

    @Override
    public Object clone() {
        return this.<Flag>produce();
    }

    @Override
    public boolean equals(Object object) {
        assert object != null;

        if (ByteStream.isSameReference(null, object))
            return false;

        if (ByteStream.isSameReference(this, object))
            return true;

        if (!(object instanceof Flag))
            return false;

        Flag flag = (Flag)object;
        // Two flags match only when both value and label agree, so new Flag(4) no longer equals a
        // copy whose label was changed through setLabel.
        return (flag.value == value)
                && ByteStream.equalsNullSafe(flag.label, label);
    }
    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares, so equal flags get equal hashes; a
        // null label adds nothing.
        int hc = (value * 31);
        hc += ((label != null) ? label.hashCode() : 0);
        return hc;
    }

    public void setValue(int value) { this.value = value; }
    public void setLabel(String label) { this.label = label; }

    public int getValue() { return value; }
}
