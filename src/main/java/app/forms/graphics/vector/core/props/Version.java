package app.forms.graphics.vector.core.props;

import app.forms.core.common.lang.base.types.BaseValueSupplier;

/**
 * A three-part version number held as signed bytes, each ranging from -128 to 127, compared field
 * by field.
 */
public class Version extends BaseValueSupplier<Version> implements Cloneable {
    private byte major;
    private byte minor;
    private byte patch;

    // Copies this version's fields into the given Version.
    @Override
    public void setValue2(Object target) {
        // A target that is not a Version fails the cast with ClassCastException, while a null
        // target passes the cast and fails inside copyTo.
        copyTo((Version) target);
    }
    @Override
    public Object getValueCopy() {
        return copy();
    }
    public final byte getMajor() {
        return major;
    }
    public final void setPatch(byte value) {
        patch = value;
    }
    public final byte getPatch() {
        return patch;
    }
    @Override
    public Object clone() {
        // Builds the clone through copy rather than super.clone, so CloneNotSupportedException
        // cannot arise.
        return copy();
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Version)) {
            return false;
        }
        Version other = (Version) obj;
        return patch == other.patch && minor == other.minor && major == other.major;
    }
    @Override
    public int hashCode() {
        // Equal versions always get equal hashes, but field order is lost: 1.2.3 gives 1^2^3 = 0,
        // the same as 3.2.1 or 0.0.0.
        return major ^ patch ^ minor;
    }
    public final byte getMinor() {
        return minor;
    }
    public final void setMinor(byte value) {
        minor = value;
    }
    public Version copy() {
        // The new instance starts with every field at zero before copyTo overwrites all three.
        Version version = new Version();
        copyTo(version);
        return version;
    }
    public final void setMajor(byte value) {
        major = value;
    }
    public void copyTo(Version target) {
        target.minor = minor;
        target.patch = patch;
        target.major = major;
    }
}
