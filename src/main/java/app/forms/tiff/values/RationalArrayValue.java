/*
 * Holds a TIFF field whose value is an array of IntFraction pairs, eight bytes per element. Like
 * doubles, these never fit the four-byte slot. readValue always follows the stored position,
 * writeValue throws, and computeSize always writes at least one fraction to the out-of-line data
 * stream. copyFieldsTo builds a new array for a clone before the base class copies the remaining
 * state.
 */
package app.forms.tiff.values;

import app.forms.core.binary.BinaryReader;
import app.forms.core.binary.DataWriter;
import app.forms.imaging.tiff.IntFraction;
import app.forms.imaging.tiff.TiffField;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;

public final class RationalArrayValue extends AbstractArrayValue {
    private IntFraction[] values;

    public RationalArrayValue(int tag) {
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
        // (length - big) >> 3 counts the whole eight-byte pairs left; 64 bytes after the position
        // hold 8 fractions, so countBig 9 is rejected and values is left unchanged.
        if (big < 0 || countBig < 0 || big > length || countBig > (length - big) >> 3) {
            return;
        }
        // Reads countBig integer pairs starting at the stored position.
        values = reader.readIntPairs(big, countBig);
    }

    @Override
    protected final TiffField newInstance() {
        return new RationalArrayValue(getTag());
    }

    @Override
    public final void setValue(Object value) {
        if (!Conversions.isInstanceOf(value, IntFraction[].class))
            throw new ArgumentException("Only TiffSRational array is supported.");

        // Keeps a reference to the caller's array rather than a copy.
        values = Conversions.castNullable(value, IntFraction[].class);
    }

    @Override
    public final int getDataType() {
        return 10;
    }

    @Override
    protected final void copyFieldsTo(TiffField other) {
        // The values of this TIFF field must not be shared between the current and
        // the copied instances.
        RationalArrayValue obj = (RationalArrayValue) other;
        IntFraction[] ratio = values;
        if (ratio != null) {
            // A null array stays null; otherwise a new array of the same length receives each
            // element in order.
            IntFraction[] tmp = new IntFraction[ratio.length];
            for (int i = 0; i < ratio.length; i++) {
                tmp[i] = ratio[i];
            }
            ratio = tmp;
        }

        obj.values = ratio;
        super.copyFieldsTo(other);
    }

    @Override
    protected final void writeValue(DataWriter writer) {
        // Throws on every call, because this class writes no fraction array inline.
        throw new NotImplementedException("The tag value cannot fit 4 bytes.");
    }

    @Override
    public final long computeSize(DataWriter dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException("dataStream");
        }

        IntFraction[] tmp = values;
        // A null or empty array is replaced by one default IntFraction, so at least 8 bytes are
        // always written.
        if (tmp == null || tmp.length == 0)
            tmp = new IntFraction[]{
                    new IntFraction()
            };

        dataStream.writeFractions(tmp);
        // The byte count is the element count times 8; two fractions give 16.
        return tmp.length * 8L;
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
