/*
 * BaseField subtype holding an int tag and an ArrayBase handle. It checks flag bits 11, 13 and 14
 * via the inherited hasFlag.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records;

import app.forms.common.runtime.interop.system.core.ArrayBase;

public class FlaggedRecord
extends BaseField {
    private ArrayBase handle;
    private int tag;

    public FlaggedRecord(Descriptor bucked) {
        super(bucked);
    }

    public final boolean hasFlag13() {
        return this.hasFlag(13);
    }

    public final void setTag(int n) {
        this.tag = n;
    }

    public final boolean hasFlag14() {
        return this.hasFlag(14);
    }

    public final boolean hasFlag11() {
        return this.hasFlag(11);
    }

    public final ArrayBase getHandle() {
        return this.handle;
    }

    /**
     * The handle is kept by reference, so later changes to the passed ArrayBase show through
     * getHandle.
     */
    public final void setHandle(ArrayBase array2d) {
        this.handle = array2d;
    }

    public final int getTag() {
        return this.tag;
    }
}
