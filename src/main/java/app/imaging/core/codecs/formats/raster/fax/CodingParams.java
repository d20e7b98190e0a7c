/*
 * Holds a code's name, width, mode, index and recovery mode as a value that the BaseValueSupplier
 * base can copy and clone through copyFields. Equality compares mode, name, width and index but
 * ignores recoveryMode.
 */
package app.imaging.core.codecs.formats.raster.fax;

import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;

public class CodingParams extends BaseValueSupplier<CodingParams> {
    public String name;
    public int width;
    public int mode;
    public int index;
    /**
     * Error-recovery mode a decoder applies to this code when it is invalid (1 resync, 2 skip to
     * the next line); 0, as readBits leaves it, means the decoder's own policy applies.
     */
    public int recoveryMode;

    @Override
    public void copyValueTo(Object target) {
        // Throws ClassCastException when target is not a CodingParams.
        copyFields((CodingParams) target);
    }

    @Override
    public Object cloneValue() {
        return duplicate();
    }

    @Override
    public boolean equals(Object obj) {
        if (ReferenceUtil.refEquals(null, obj)) {
            return false;
        }
        if (ReferenceUtil.refEquals(this, obj)) {
            return true;
        }
        if (!(obj instanceof CodingParams)) {
            return false;
        }
        CodingParams item = (CodingParams) obj;

        // recoveryMode is left out, so two entries that differ only in recovery policy compare
        // equal.
        if (item.mode == this.mode && ReferenceUtil.valuesEqual(item.name, this.name)) {
            return item.width == this.width && item.index == this.index;
        }

        return false;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public CodingParams duplicate() {
        final CodingParams dup = new CodingParams();
        this.copyFields(dup);
        return dup;
    }

    /**
     * Copies all five fields, recoveryMode included; the target shares the same name reference.
     */
    public void copyFields(CodingParams params) {
        params.mode = this.mode;
        params.name = this.name;
        params.width = this.width;
        params.index = this.index;
        params.recoveryMode = this.recoveryMode;
    }
}
