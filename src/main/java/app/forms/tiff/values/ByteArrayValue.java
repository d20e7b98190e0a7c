/*
 * Holds a TIFF field whose value is an array of single bytes that is read from, copied between and
 * written to a binary TIFF stream. readValue takes the bytes either from the entry itself or from
 * a stored position. computeSize writes arrays longer than four bytes to the out-of-line data
 * stream, and writeValue writes shorter arrays in the entry with zero padding. copyFieldsTo gives
 * a clone its own array before the base class copies the remaining state.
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

public final class ByteArrayValue extends AbstractArrayValue {
    /**
     * Stays null until readValue succeeds or setValue is called; a rejected read leaves it as it
     * was.
     */
    private byte[] values;

    public ByteArrayValue(int tag) {
        super(tag);
    }

    @Override
    public final Object getValue() {
        return values;
    }

    @Override
    protected final void readValue(BinaryReader reader, long offset, long countBig) {
        // Up to four bytes fit in the entry, so they are read directly at offset instead of
        // through a stored position.
        if (countBig <= 4) {
            values = reader.readByteArray(offset, countBig);
            return;
        }

        long big = reader.readLong(offset);
        long length = reader.getLength();
        // Skips the read when the stored position lies outside the stream or the bytes would run
        // past its end; with length 1000, big 990 and countBig 20 only 10 bytes remain, so the
        // read is skipped.
        if (big < 0 || big > length || countBig > length - big)
            return;

        values = reader.readByteArray(big, countBig);
    }

    @Override
    protected final TiffField newInstance() {
        return new ByteArrayValue(getTag());
    }

    @Override
    public final void setValue(Object value) {
        if (!Conversions.isInstanceOf(value, byte[].class))
            throw new ArgumentException("Only byte array is supported.");
        // Stores the caller's array itself, so later changes by the caller show up in this field.
        values = Conversions.castNullable(value, byte[].class);
    }

    @Override
    public final int getDataType() {
        return 1;
    }

    @Override
    protected final void copyFieldsTo(TiffField other) {
        // The values of this TIFF field must not be shared between the current and
        // the copied instances.
        ByteArrayValue obj = (ByteArrayValue) other;
        obj.values = ArrayCopies.cloneBytes(values);
        super.copyFieldsTo(other);
    }

    @Override
    protected final void writeValue(DataWriter writer) {
        // For a three-byte array, one zero byte of padding follows and fills the four-byte slot.
        writer.writeBytes(values);
        // Pad the inline value up to 4 bytes
        writer.writeBytes(new byte[4 - values.length]);
    }

    @Override
    public final long computeSize(DataWriter dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException("dataStream");
        }

        long elementsCount = 0;
        // Arrays of four bytes or fewer write nothing and return 0. Longer arrays are written, and
        // their length is returned; this equals the byte count because getElementSize is 1.
        if (values != null && values.length > 4) {
            dataStream.writeBytes(values);
            elementsCount = values.length;
        }
        return elementsCount;
    }

    @Override
    public final long getElementSize() {
        return 1;
    }

    @Override
    public final ArrayBase getData() {
        return ArrayBase.asArray(values);
    }
}
