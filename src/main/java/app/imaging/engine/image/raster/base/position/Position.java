/*
 * Value holder for four long fields with value equality: copy and copyObject return a new Position
 * with the same four values, and equals and hashCode both depend on all four.
 */
package app.imaging.engine.image.raster.base.position;

import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.core.common.lang.base.types.BaseValueSupplier;

public class Position extends BaseValueSupplier<Position> {

    public long low;
    public long high;
    public long middle;
    public long extra;

    public void copyTo(Position pObj) {
        pObj.high = high;
        pObj.low = low;
        pObj.extra = extra;
        pObj.middle = middle;
    }

    @Override
    public Position copyObject() {
        return copy();
    }

    /**
     * Equal to the same instance without comparing fields, otherwise only to another Position
     * whose four fields all match.
     */
    @Override
    public boolean equals(Object pObj) {

        assert pObj != null;
        if (ReferenceUtil.refEquals(null, pObj)) {
            return false;
        }
        if (!ReferenceUtil.refEquals(this, pObj)) {
            if (!(pObj instanceof Position)) {
                return false;
            } else {
                Position obj = (Position) pObj;
                return obj.high == high && obj.low == low && obj.extra == extra && obj.middle == middle;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // OR-ing the four fields and keeping the low 32 bits gives equal objects equal hashes; for
        // example low 1, high 2 and the others 0 gives 3.
        return (int) (high | low | middle | extra);
    }

    public Position copy() {
        Position copy = new Position();
        this.copyTo(copy);
        return copy;
    }
}
