/*
 * A public-field value object for decoder state that plugs into BaseValueSupplier by copying and
 * cloning itself. Both copy and cloneValue go through copyInto, which assigns every field. As a
 * result, the arrays of numbers, buffers, settings and defaults are shared between the source and
 * the copy rather than duplicated. equals compares every field, using ReferenceUtil.valuesEqual
 * for the arrays, while hashCode folds in only the int and double fields.
 */
package app.forms.imaging.core.codec.decoder.structures;

import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.engine.impl.core.buffers.SelfRefBuffer;
import app.forms.engine.impl.core.buffers.SelfRefDefaults;
import app.forms.engine.impl.core.buffers.SelfRefSettings;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;

public class DecodeState extends BaseValueSupplier<DecodeState> {
    public double[] coefficients;
    public int kind;
    public int marker;
    public int padding;
    public int limit;
    public int[] lengths;
    public int[] offsets;
    public int[] indices;
    public int[] tags;
    public SelfRefBuffer[] scanInfos;
    public int flags;
    public double ratio;
    public int headerLength;
    public SelfRefSettings[] children;
    public int mode;
    public int count;
    public SelfRefDefaults[] sections;

    @Override
    public void copyValueTo(Object other) {
        // The cast throws ClassCastException when other is not a DecodeState.
        copyInto((DecodeState) other);
    }

    @Override
    public Object cloneValue() {
        return copy();
    }

    // while set, equals skips the null assertion
    private static boolean assertionsDisabled = true;

    @Override
    public boolean equals(Object an_object) {

        if (!assertionsDisabled && (an_object == null)) throw new AssertionError();
        if (ReferenceUtil.refEquals(null, an_object)) return false;
        if (ReferenceUtil.refEquals(this, an_object)) return true;

        // instanceof also accepts subclasses of DecodeState, and any extra fields a subclass adds
        // play no part in the comparison below.
        if (!(an_object instanceof DecodeState)) return false;
        final DecodeState o = (DecodeState) an_object;

        // ratio is compared with ==. Two distinct states whose ratio is NaN therefore compare
        // unequal, while 0.0 and -0.0 match.
        return ReferenceUtil.valuesEqual(o.coefficients, coefficients)
                && o.kind == kind
                && o.marker == marker
                && o.padding == padding
                && o.limit == limit
                && ReferenceUtil.valuesEqual(o.lengths, lengths)
                && ReferenceUtil.valuesEqual(o.offsets, offsets)
                && ReferenceUtil.valuesEqual(o.indices, indices)
                && ReferenceUtil.valuesEqual(o.tags, tags)
                && ReferenceUtil.valuesEqual(o.scanInfos, scanInfos)
                && o.flags == flags
                && o.ratio == ratio
                && o.headerLength == headerLength
                && ReferenceUtil.valuesEqual(o.children, children)
                && o.mode == mode
                && o.count == count
                && ReferenceUtil.valuesEqual(o.sections, sections);

    }


    @Override
    public int hashCode() {
        // Java operator precedence makes this ((int) ratioBits ^ padding) | (limit & headerLength)
        // | mode | flags | (count ^ marker) | kind, where the int cast keeps the low 32 bits of
        // the raw double bits. Example: ratio 0.0, padding 1, limit 6, headerLength 3, count 5,
        // marker 5 and the rest 0 gives 1 | 2 | 0 = 3.
        return ((int) Double.doubleToRawLongBits(ratio)) ^ padding
                | limit & headerLength
                | mode | flags
                | count ^ marker | kind;
    }

    public DecodeState copy() {
        DecodeState result = new DecodeState();
        copyInto(result);
        return result;
    }

    /**
     * Copies references, not contents: after copyInto, a write to target.lengths[0] also changes
     * this state's lengths.
     */
    public void copyInto(DecodeState target) {
        target.coefficients = coefficients;
        target.kind = kind;
        target.marker = marker;
        target.padding = padding;
        target.limit = limit;
        target.lengths = lengths;
        target.offsets = offsets;
        target.indices = indices;
        target.tags = tags;
        target.scanInfos = scanInfos;
        target.flags = flags;
        target.ratio = ratio;
        target.headerLength = headerLength;
        target.children = children;
        target.mode = mode;
        target.count = count;
        target.sections = sections;
    }
}
