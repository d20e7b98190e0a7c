/*
 * A two-field option value that compares, hashes and copies using exactly its enabled flag and
 * label.
 */
package imaging.sdk.core.framework.internal.shared.processing;

import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import java.util.Objects;

/**
 * Option value that copies by field. setValue2 copies this option's fields into the given one,
 * and getValueCopy returns a fresh copy.
 */
public class CopyableOption extends BaseValueSupplier<CopyableOption> {
    public boolean enabled;
    public String label;

    @Override
    public void setValue2(Object o) {
        // The argument must be a CopyableOption; any other type throws ClassCastException.
        copyFields((CopyableOption) o);
    }

    @Override
    public Object getValueCopy() {
        return duplicate();
    }

    @Override
    public boolean equals(Object obj) {
        // A null argument is never equal, and the same reference is always equal, before any field
        // is compared.
        if (ReferenceUtil.refEquals(null, obj)) {
            return false;
        }
        if (ReferenceUtil.refEquals(this, obj)) {
            return true;
        }
        if (!(obj instanceof CopyableOption)) {
            return false;
        }
        CopyableOption other = (CopyableOption) obj;
        return other.enabled == enabled && ReferenceUtil.valuesEqual(other.label, label);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal options produce equal hash
        // codes.
        return Objects.hash(enabled, label);
    }

    public CopyableOption duplicate() {
        CopyableOption dstCopy = new CopyableOption();
        copyFields(dstCopy);
        return dstCopy;
    }

    /**
     * Overwrites both fields of dst. The label is shared by reference, and String values are
     * immutable.
     */
    public void copyFields(CopyableOption dst) {
        dst.enabled = enabled;
        dst.label = label;
    }
}
