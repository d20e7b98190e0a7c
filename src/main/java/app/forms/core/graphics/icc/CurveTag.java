/*
 * Reads a tabulated tone curve and evaluates it for inputs clamped to [0,1]. read must run first,
 * because evaluate and isIdentity index the table it fills. An empty table means identity, a
 * single entry holds a gamma exponent, and more entries are samples joined by linear
 * interpolation.
 */
package app.forms.core.graphics.icc;

import app.forms.runtime.core.system.MathUtil;

final class CurveTag extends Curve {

    public CurveTag() {
    }

    @Override
    public final void read(IccReader reader) {
        this.signature = (int) reader.readUInt32();
        this.checkMagic();
        // Skips a reserved four-byte field; the word after it is the entry count.
        reader.readUInt32();
        this.table = reader.readUInt16Normalized((int) reader.readUInt32());
    }


    @Override
    public final boolean isIdentity() {
        if (this.getTable().length == 0) {
            return true;
        }
        if (this.getTable().length == 1) {
            // Restores the raw 16-bit value and divides it by 256 to get the exponent, so a raw
            // value of 256 gives 1.0.
            return Clut.isNearOne(((this.table[0] * 65535f) / 256f));
        }
        int n = this.table.length - 1;
        // Each entry must lie within 0.01 of the straight line i/n.
        for (int i = 0; i < this.table.length; ++i) {
            if (MathUtil.abs(this.table[i] - ((float) i / (float) n)) > 0.01f) {
                return false;
            }
        }
        return true;
    }

    protected final void checkMagic() {
        if (this.signature != 1668641398) {
            throw new IccException2();
        }
    }

    @Override
    public final float evaluate(float input) {
        if (input < 0.0) {
            input = 0.0f;
        }
        if (input > 1.0) {
            input = 1.0f;
        }
        if (this.table.length == 0) {
            return input;
        }
        if (this.table.length == 1) {
            return (float) MathUtil.pow(input, (float) (((double) this.table[0] * 65535.0) / 256.0));
        }
        int n = this.table.length - 1;
        // Example: with five entries and input 0.6 the position is 2.4, so the result is table[2]
        // plus 0.4 of the step to table[3].
        float resultVal = input * (float) n;
        int ix = (int) resultVal;
        // Input 1.0 lands exactly on the last entry, which is returned directly so that table[ix +
        // 1] is never read past the end.
        if (ix != n) {
            float val1 = this.table[ix];
            float val2 = this.table[ix + 1];
            float val = val1 + (val2 - val1) * (resultVal - (float) ix);
            if (val > 1.0f) {
                val = 1.0f;
            }
            return val;
        }
        return this.table[ix];
    }
}
