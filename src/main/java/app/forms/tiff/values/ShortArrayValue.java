package app.forms.tiff.values;

import imaging.sdk.core.framework.internal.shared.processing.ArrayCopies;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.core.binary.BinaryReader;
import app.forms.core.binary.DataWriter;
import app.forms.imaging.tiff.TiffField;

/**
 * The is a IFD array value field which data type is signed short.
 */
public final class ShortArrayValue extends AbstractArrayValue {
    /**
     * A short array values.
     */
    private short[] values;

    /**
     * Initializes a new instance of the {@link ShortArrayValue}
     * class with the specified array size.
     *
     * @param fieldSize The array size.
     */
    public ShortArrayValue(int fieldSize) {
        super(fieldSize);
    }

    /**
     * Returns a short array value object.
     *
     * @return The object reference.
     */
    @Override
    public final Object getValue() {
        return this.values;
    }

    /**
     * Reads an array of shorts from the current input stream
     * with the specified {@code offset} and {@code valueCount}.
     *
     * @param reader      The source reader.
     * @param offset     The offset where the read value.
     * @param valueCount Indicates the number of
     *                   short values that will be read.
     */
    @Override
    protected final void readValue(BinaryReader reader,
                                   long offset,
                                   long valueCount) {
        // Up to two 16-bit values (4 bytes) are stored inline in the value field itself, so the
        // data is read straight at the entry offset.
        if (valueCount <= 2) {
            this.values = reader.readShorts(offset, valueCount);
        } else {
            // With more than two values, the field holds an offset, and the read happens only if
            // count * 2 bytes from there fit in the stream; otherwise values is left unchanged.
            long containerOffset = reader.readLong(offset);
            if ((containerOffset + (valueCount << 1))
                    <= reader.getLength()) {
                this.values = reader.readShorts(
                        containerOffset, valueCount);
            }
        }
    }

    /**
     * Creates a new instance of the current.
     *
     * @return A new instance of the current.
     */
    @Override
    protected final TiffField newInstance() {
        return new ShortArrayValue(this.getTag());
    }

    /**
     * Assigns a short array value object.
     *
     * @param value A short array value object.
     */
    @Override
    public final void setValue(Object value) {
        if (!Conversions.isInstanceOf(value, short[].class)) {
            throw new ArgumentException(
                    "Only signed short array is supported.");
        }
        this.values =
                Conversions.castNullable(value, short[].class);
    }

    /**
     * Returns a data type.
     *
     * @return A tag data type.
     */
    @Override
    public final int getDataType() {
        return 8;
    }

    /**
     * Copies an instance contents to a new instance.
     *
     * @param target A new copied instance.
     */
    @Override
    protected final void copyFieldsTo(TiffField target) {
        // The target is expected to be a ShortArrayValue created by newInstance; any other type
        // throws ClassCastException.
        ShortArrayValue shortArrayValue = (ShortArrayValue) target;
        shortArrayValue.values =
                ArrayCopies.copyShorts(this.values);
        super.copyFieldsTo(shortArrayValue);

    }

    /**
     * Writes the data vector of value object
     * into the {@code dataStream}.
     *
     * @param writer The destination stream.
     */
    @Override
    protected final void writeValue(DataWriter writer) {
        writer.writeShorts(values);

        // pad the value field up to 4 bytes
        int paddingSize = (int) (4L
                - ArrayBase.asArray(values).getTotalLength() * 2L);
        writer.writeBytes(new byte[paddingSize]);
    }

    /**
     * Computes data size and writes its content to
     * the specified {@code dataStream}.
     *
     * @param dataStream The destination stream.
     * @return value dat size.
     */
    @Override
    public final long computeSize(DataWriter dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException("dataStream");
        }
        long size = 0;
        short[] wShortFields = this.values;
        // Arrays of two or fewer values are written inline by writeValue, so they add no external
        // data and the size is 0. A null values array counts as empty.
        if (wShortFields != null && wShortFields.length > 2) {
            dataStream.writeShorts(wShortFields);
            // The size is length * 2 bytes, for example 5 shorts give 10.
            size = (long) wShortFields.length << 1;
        }
        return size;
    }

    /**
     * The size of each entry in bytes.
     *
     * @return The size of each entry in bytes.
     */
    @Override
    public final long getElementSize() {
        return 2;
    }

    /**
     * Returns a short array values.
     * return values.
     */
    @Override
    public final ArrayBase getData() {
        return ArrayBase.asArray(this.values);
    }
}
