/*
 * Holds three bytes describing one block's choice: mode, plus topMode and leftMode, which
 * searchBlockModes fills with an x and a y offset. Equality, hashing and copying all work on
 * exactly these three fields.
 */
package app.forms.engine.imaging.formats.core.lossless;

import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;

public class BlockMode extends BaseValueSupplier<BlockMode> {

    byte leftMode;
    byte topMode;
    byte mode;

    @Override
    public void setValue2(Object obj) {
        // Copies this object's fields into obj, not the other way round.
        copyTo((BlockMode) obj);
    }

    @Override
    public Object getValueCopy() {
        return copy();
    }

    @Override
    public boolean equals(Object obj) {
        if (ReferenceUtil.refEquals(null, obj))
            return false;
        if (ReferenceUtil.refEquals(this, obj))
            return true;
        if (!(obj instanceof BlockMode))
            return false;
        BlockMode ar = (BlockMode) obj;
        return (ar.topMode == topMode && ar.mode == mode && ar.leftMode == leftMode);
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares.
        int result = leftMode;
        result = 31 * result + topMode;
        result = 31 * result + mode;
        return result;
    }

    public void copyTo(BlockMode ar) {
        ar.topMode = this.topMode;
        ar.mode = this.mode;
        ar.leftMode = this.leftMode;
    }

    final void reset() {
        this.mode = 0;
        this.topMode = 0;
        this.leftMode = 0;
    }

    /**
     * Returns a new instance with the same three bytes, so later changes to either one leave the
     * other as it was.
     */
    public BlockMode copy() {
        BlockMode localData = new BlockMode();
        this.copyTo(localData);
        return localData;
    }

}
