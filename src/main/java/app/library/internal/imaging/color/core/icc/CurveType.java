/*
 * Evaluates a one-dimensional tone curve loaded from a profile tag. read takes the type signature,
 * skips a reserved word, reads a count, and then loads that many normalized 16-bit entries into
 * params. evaluate clamps its input to [0,1]. An empty table is treated as identity, a single
 * entry as a gamma exponent, and a longer table as sample points joined by linear interpolation.
 * isInvalid reports whether the curve leaves its input unchanged, which is what LutProcessor uses
 * to drop curve sets.
 */
package app.library.internal.imaging.color.core.icc;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.common.runtime.interop.system.core.MathUtils;

final class CurveType extends ToneCurve {
    public CurveType() {
    }

    @Override
    public final float evaluate(float x) {
        if (x < 0.0F) {
            x = 0.0F;
        }

        if (x > 1.0F) {
            x = 1.0F;
        }

        if (this.params.length == 0) {
            return x;
        } else if (this.params.length == 1) {
            // The entry is scaled by 65535/256 to give the exponent; for example, an entry of
            // 563/65535 gives x raised to 563/256, about 2.2.
            return (float) MathUtils.power(x, (float) ((double) this.params[0] * 65535.0D / 256.0D));
        } else {
            int limit = this.params.length - 1;
            // val places x on the table's index scale; with 5 entries and x=0.6, val=2.4, so the
            // result lies 0.4 of the way from params[2] to params[3].
            float val = x * (float) limit;
            int cell = Conversions.toInt(val, 13);
            // Only x=1 lands exactly on the last index, where cell+1 would run past the array, so
            // the last entry is returned directly.
            if (cell != limit) {
                float cellx = this.params[cell];
                float y = cellx + (this.params[cell + 1] - cellx) * (val - (float) cell);
                return y > 1.0F ? 1.0F : y;
            } else {
                return this.params[cell];
            }
        }
    }

    @Override
    public final void read(IccDataReader reader) {
        this.signature = Conversions.toInt(reader.readUInt32(), 10);
        this.checkType();
        // skip the reserved field
        reader.readUInt32();
        // A negative count, such as an unsigned value too large for int, is rejected before any
        // array is allocated.
        int count = Conversions.toInt(reader.readUInt32(), 10);
        if (count < 0) {
            throw new ProfileFormatException();
        }

        this.params = reader.readNormalizedUInt16Array(count);
    }

    protected final void checkType() {
        // This is the same signature that TagType.forSignature maps to CurveType, so read fails on
        // any other tag type.
        if (this.signature != 1668641398) {
            throw new ProfileFormatException();
        }
    }

    /**
     * Returns true when the curve is an identity: an empty table, a single gamma whose scaled
     * exponent is near one, or samples that each lie within 1e-7 of i/(n-1); for example, 3
     * entries must be 0, 0.5 and 1.
     */
    @Override
    public final boolean isInvalid() {
        if (this.getParams().length == 0) {
            return true;
        } else if (this.getParams().length == 1) {
            return TransformFactory.isNearOne(65535.0F * this.params[0] / 256.0F);
        } else {
            int paramsMax = this.params.length - 1;

            for (int i = 0; i < this.params.length; ++i) {
                float val = (float) i / (float) paramsMax;
                float error = MathUtils.absFloat(this.params[i] - val);
                if (error > 1e-07F) {
                    return false;
                }
            }

            return true;
        }
    }
}
