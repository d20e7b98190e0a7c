/*
 * Arithmetic on p-bit values. The mask is 2^p - 1, combine adds modulo 2^p, transform sign-extends
 * a p-bit value, and transformValue clamps into the range 0 to mask.
 */
package app.forms.core.imaging.internal.common.jpeg;

import app.forms.common.runtime.interop.system.core.MathUtils;

public class GaloisField extends AbstractRasterCodec {

    @Override
    public int transform(int param) {
        return signExtend(param);
    }

    public GaloisField(int p) {
        setStride(0);
        setRows(p);
        setCols(p);
        setLevels(1 << getRows());
        setBitDepth(getLevels() - 1);
        setPhase((p + MathUtils.maxInt(8, p)) * 2);
        setQuality(64);
    }

    @Override
    public int combine(int param, int param2) {
        return ((param + param2) & getBitDepth());
    }

    /**
     * With p = 8 the shift is 24, so 200 becomes -56, and combine(200, 100) gives 300 & 255 = 44.
     */
    public int signExtend(int i) {
        int j = 32 - getRows();
        return ((i << j) >> j);
    }

    @Override
    public boolean matches(int param, int param2) {
        return param == param2;
    }

    // Values outside the mask become 0 when negative and the mask itself otherwise.
    @Override
    public int transformValue(int param) {
        if (((getBitDepth() & param) == param)) {
            return param;
        } else {
            return (~(param >> 31) & getBitDepth());
        }
    }
}
