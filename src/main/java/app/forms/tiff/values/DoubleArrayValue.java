/*
 * Holds a TIFF field whose value is an array of eight-byte doubles. Such a value never fits the
 * four-byte entry slot, so readValue always follows the stored position and writeValue refuses to
 * write in the entry. computeSize always writes at least one element to the out-of-line data
 * stream. copyFieldsTo gives a clone its own array before the base class copies the remaining
 * state.
 */
package app.forms.tiff.values;

import app.forms.core.binary.BinaryReader;
import app.forms.core.binary.DataWriter;
import app.forms.imaging.tiff.TiffField;
import imaging.sdk.core.framework.internal.shared.processing.ArrayCopies;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;

public final class DoubleArrayValue extends AbstractArrayValue {
    private double[] values;

    public DoubleArrayValue(int tag) {
        super(tag);
    }

    @Override
    public final Object getValue() {
        return values;
    }

    @Override
    protected final void readValue(BinaryReader reader, long offset, long countBig) {
        long big = reader.readLong(offset);
        long length = reader.getLength();
        // (length - big) >> 3 is the number of whole doubles left after the position; with length
        // 100 and big 60 at most 5 fit, so countBig 6 is rejected and values keeps its earlier
        // content.
        if (big < 0 || countBig < 0 || big > length || countBig > (length - big) >> 3)
            return;
        values = reader.readDoubles(big, countBig);
    }

    @Override
    protected final TiffField newInstance() {
        return new DoubleArrayValue(getTag());
    }

    @Override
    public final void setValue(Object value) {
        if (!Conversions.isInstanceOf(value, double[].class))
            throw new ArgumentException("Only double array is supported.");

        // Keeps a reference to the caller's array rather than a copy.
        values = Conversions.castNullable(value, double[].class);
    }

    @Override
    public final int getDataType() {
        return 12;
    }

    @Override
    protected final void copyFieldsTo(TiffField other) {
        // The values of this TIFF field must not be shared between the current and
        // the copied instances.
        DoubleArrayValue obj = (DoubleArrayValue) other;
        obj.values = ArrayCopies.copyDoubles(values);
        super.copyFieldsTo(other);
    }

    @Override
    protected final void writeValue(DataWriter writer) {
        // Throws on every call, because this class writes no double array inline.
        throw new NotImplementedException("The tag value cannot fit 4 bytes.");
    }

    @Override
    public final long computeSize(DataWriter dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException("dataStream");
        }

        double[] tmp = values;
        // A null or empty array is replaced by a single 0.0, so something is always written and
        // the result is never below 8.
        if (tmp == null || tmp.length == 0) {
            tmp = new double[]{0};
        }
        dataStream.writeDoubles(tmp);
        // The byte count is the element count times 8, done by shifting; three doubles give 24.
        return (long) tmp.length << 3;
    }

    @Override
    public final long getElementSize() {
        return 8;
    }

    @Override
    public final ArrayBase getData() {
        return ArrayBase.asArray(values);
    }
}
