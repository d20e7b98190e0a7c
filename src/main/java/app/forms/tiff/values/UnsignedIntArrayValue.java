/*
 * Holds a TIFF field whose elements are kept in a long array but take four bytes each in the
 * stream, as getElementSize and the size arithmetic show. One element is read and written in the
 * entry slot. Longer arrays are read through a stored position and written by computeSize to the
 * out-of-line data stream. setValues and getValues reach the same array that setValue and getValue
 * use, and copyFieldsTo gives a clone its own copy.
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

public final class UnsignedIntArrayValue extends AbstractArrayValue {
    private long[] values;

    public UnsignedIntArrayValue(int tag) {
        super(tag);
    }

    /**
     * Assigns the array without the type check that setValue applies, and keeps the given
     * reference.
     */
    public final void setValues(long[] value) {
        this.values = value;
    }

    @Override
    public final Object getValue() {
        return values;
    }

    @Override
    protected final void readValue(BinaryReader reader, long offset, long countBig) {
        // A single element fills the four-byte slot, so it is read at offset itself.
        if (countBig == 1L) {
            values = reader.readLongs(offset, 1L);
            return;
        }

        long big = reader.readLong(offset);
        long length = reader.getLength();
        // (length - big) >> 2 counts the four-byte elements left; length 40 and big 32 allow 2, so
        // countBig 3 returns with values unchanged.
        if (big < 0 || countBig < 0 || big > length || countBig > (length - big) >> 2)
            return;
        values = reader.readLongs(big, countBig);
    }

    @Override
    protected final TiffField newInstance() {
        return new UnsignedIntArrayValue(getTag());
    }

    @Override
    public final void setValue(Object value) {
        if (!Conversions.isInstanceOf(value, long[].class))
            throw new ArgumentException("Only uint array is supported.");

        // Stores the caller's array itself, not a copy.
        values = Conversions.castNullable(value, long[].class);
    }

    @Override
    public final int getDataType() {
        return 4;
    }

    @Override
    protected final void copyFieldsTo(TiffField other) {
        // The values of this TIFF field must not be shared between the current and
        // the copied instances.
        UnsignedIntArrayValue obj = (UnsignedIntArrayValue) other;
        obj.values = ArrayCopies.copyLongs(values);
        super.copyFieldsTo(other);
    }

    @Override
    protected final void writeValue(DataWriter writer) {
        // With one element, the padding computed next is 4 - 4 = 0 bytes.
        writer.writeLongs(values);
        // Pad the inline value up to 4 bytes
        writer.writeBytes(new byte[4 - (values.length << 2)]);
    }

    /**
     * Returns the held array itself, so changes made by the caller alter this field.
     */
    public final long[] getValues() {
        return this.values;
    }

    @Override
    public final long computeSize(DataWriter dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException("dataStream");
        }

        long elementsCount = 0;

        // Null, empty and single-element arrays return 0 without writing. Two or more elements are
        // written, and the result is length shifted left by 2; for example, 5 elements give 20
        // bytes.
        if (values != null && values.length > 1) {
            dataStream.writeLongs(values);
            elementsCount = (long) values.length << 2;
        }
        return elementsCount;
    }

    @Override
    public final long getElementSize() {
        return 4;
    }

    @Override
    public final ArrayBase getData() {
        return ArrayBase.asArray(values);
    }
}
