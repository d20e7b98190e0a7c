/*
 * Value holder with three long fields and an array of Position, with equality over all four; a
 * copy shares the same positions array rather than duplicating it.
 */
package app.imaging.engine.image.raster.base.position;

import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.core.common.lang.base.types.BaseValueSupplier;

public class PositionArray extends BaseValueSupplier<PositionArray> {
    public long low;
    public long high;
    public Position[] positions;
    public long extra;

    public void copyTo(final PositionArray arg) {
        arg.high = high;
        arg.low = low;
        arg.extra = extra;
        // Copies the reference only, so the copy and this object share one positions array and see
        // each other's element changes.
        arg.positions = positions;
    }

    @Override
    public PositionArray copyObject() {
        return copy();
    }

    @Override
    public boolean equals(final Object pObj) {

        assert pObj != null;
        if (ReferenceUtil.refEquals(null, pObj)) {
            return false;
        }
        if (!ReferenceUtil.refEquals(this, pObj)) {
            if (!(pObj instanceof PositionArray)) {
                return false;
            } else {
                PositionArray x = (PositionArray) pObj;
                // The long fields are compared directly, while positions is compared through
                // ReferenceUtil.valuesEqual.
                return x.high == high && x.low == low && x.extra == extra
                        && ReferenceUtil.valuesEqual(x.positions, positions);
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // ^ binds tighter than |, so this is (high ^ low) | extra truncated to 32 bits, and
        // positions plays no part; for high 5, low 3, extra 8: 5 ^ 3 = 6, then 6 | 8 = 14.
        return (int) (high ^ low | extra);
    }

    public PositionArray copy() {
        PositionArray copy = new PositionArray();
        this.copyTo(copy);
        return copy;
    }

}
