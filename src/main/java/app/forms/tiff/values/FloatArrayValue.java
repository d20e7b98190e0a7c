/*
 * Holds a TIFF field whose value is an array of four-byte floats. A single float fits the entry
 * slot, so readValue reads it in place, writeValue writes it in the entry and computeSize returns
 * 0 for it. Longer arrays are read through a stored position, and computeSize writes them to the
 * out-of-line data stream. copyFieldsTo gives a clone its own array before the base class copies
 * the remaining state.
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

public final class FloatArrayValue extends AbstractArrayValue {
    private float[] values;

    public FloatArrayValue(int tag) {
        super(tag);
    }

    @Override
    public final Object getValue() {
        return values;
    }

    @Override
    protected final void readValue(BinaryReader reader, long offset, long countBig) {
        // One float fills the four-byte slot, so it is read at offset itself.
        if (countBig == 1L) {
            values = reader.readFloats(offset, 1L);
            return;
        }

        long big = reader.readLong(offset);
        long length = reader.getLength();
        // (length - big) >> 2 counts the whole floats left after the position; length 50 and big
        // 40 leave room for 2, so countBig 3 is rejected and values is left as it was.
        if (big < 0 || countBig < 0 || big > length || countBig > (length - big) >> 2) {
            return;
        }

        values = reader.readFloats(big, countBig);
    }

    @Override
    protected final TiffField newInstance() {
        return new FloatArrayValue(getTag());
    }

    @Override
    public final void setValue(Object value) {
        if (!Conversions.isInstanceOf(value, float[].class)) {
            throw new ArgumentException("Only float array is supported.");
        }

        // Keeps a reference to the caller's array rather than a copy.
        values = Conversions.castNullable(value, float[].class);
    }

    @Override
    public final int getDataType() {
        return 11;
    }

    @Override
    protected final void copyFieldsTo(TiffField other) {
        FloatArrayValue obj = (FloatArrayValue) other;
        // Copies the array so that the clone does not share it with this instance.
        obj.values = ArrayCopies.copyFloats(values);
        super.copyFieldsTo(other);
    }

    @Override
    protected final void writeValue(DataWriter writer) {
        // With one float, the padding computed next is 4 - 4 = 0 bytes.
        writer.writeFloats(values);
        // Pad the inline value up to 4 bytes
        writer.writeBytes(new byte[4 - (values.length << 2)]);
    }

    @Override
    public final long computeSize(DataWriter dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException("dataStream");
        }

        long elementsCount = 0;
        long length = 0;
        if (values != null) {
            length = values.length;
        }
        // Null, empty and one-element arrays write nothing and return 0. Two or more floats are
        // written and give a byte count of length times 4; for example, 3 floats give 12.
        if (length > 1) {
            dataStream.writeFloats(values);
            elementsCount = length << 2;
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
