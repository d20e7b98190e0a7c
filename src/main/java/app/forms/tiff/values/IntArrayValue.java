/*
 * Holds a TIFF field whose value is an array of four-byte signed ints. A single int fits the entry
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

public final class IntArrayValue extends AbstractArrayValue {
    private int[] values;

    public IntArrayValue(int tag) {
        super(tag);
    }

    @Override
    public final Object getValue() {
        return values;
    }

    @Override
    protected final void readValue(BinaryReader reader, long offset, long countBig) {
        // One int fills the four-byte slot, so it is read at offset itself.
        if (countBig == 1L) {
            values = reader.readInts(offset, 1L);
            return;
        }

        long big = reader.readLong(offset);
        long length = reader.getLength();
        // (length - big) >> 2 counts the whole ints left after the position; length 30 and big 20
        // leave room for 2, so countBig 3 returns and values keeps its earlier content.
        if (big < 0 || countBig < 0 || big > length || countBig > (length - big) >> 2) {
            return;
        }

        values = reader.readInts(big, countBig);
    }

    @Override
    protected final TiffField newInstance() {
        return new IntArrayValue(getTag());
    }

    @Override
    public final void setValue(Object value) {
        if (!Conversions.isInstanceOf(value, int[].class)) {
            throw new ArgumentException("Only signed integer array is supported.");
        }

        // Stores the caller's array itself, not a copy.
        values = Conversions.castNullable(value, int[].class);
    }

    @Override
    public final int getDataType() {
        return 9;
    }

    @Override
    protected final void copyFieldsTo(TiffField other) {
        // The values of this TIFF field must not be shared between the current and
        // the copied instances.
        IntArrayValue obj = (IntArrayValue) other;
        obj.values = ArrayCopies.cloneInts(values);
        super.copyFieldsTo(other);
    }

    @Override
    protected final void writeValue(DataWriter writer) {
        // The padding after the ints is 4 minus the total element count, taken through ArrayBase,
        // times 4; a single int gets zero bytes.
        writer.writeInts(values);
        // Pad the inline value up to 4 bytes
        writer.writeBytes(new byte[(int) (4L - ArrayBase.asArray(values).getTotalLength() * 4L)]);
    }

    @Override
    public final long computeSize(DataWriter dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException("dataStream");
        }

        long elementsCount = 0;

        // Null and single-element arrays return 0 without writing. Longer arrays are written, and
        // their byte count is length times 4; for example, 6 ints give 24.
        if (values != null && values.length > 1) {
            dataStream.writeInts(values);
            elementsCount = values.length * 4L;
        }
        return elementsCount;
    }

    @Override
    public final long getElementSize() {
        return 4L;
    }

    @Override
    public final ArrayBase getData() {
        return ArrayBase.asArray(values);
    }
}
