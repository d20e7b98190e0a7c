/*
 * Holds a TIFF field's array of rationals, each read and written as a pair taking 8 bytes.
 * readValue loads the array from an offset stored in the entry, and computeSize writes it out to a
 * separate data stream and reports its byte size. Inline writing is not supported, because even
 * one rational overflows the 4-byte value slot.
 */
package app.forms.tiff.values;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.binary.BinaryReader;
import app.forms.core.binary.DataWriter;
import app.forms.imaging.tiff.TiffField;
import app.forms.imaging.tiff.LongFraction;

public final class RationalArrayValue2 extends AbstractArrayValue {
    private LongFraction[] values;

    public RationalArrayValue2(int i) {
        super(i);
    }
    public final LongFraction[] getValues(){ return values; }
    @Override
    public final Object getValue() {
        return values;
    }
    @Override
    protected final void readValue(BinaryReader binaryReader, long j, long j2) {
        // The entry holds a pointer rather than the data itself; reading is skipped when offset
        // plus count times 8 would pass the end of the stream, leaving values as it was.
        long readLong = binaryReader.readLong(j);
        if (readLong + (j2 << 3) <= binaryReader.getLength()) {
            this.values = binaryReader.readPairs(readLong, j2);
        }
    }
    @Override
    protected final TiffField newInstance() {
        return new RationalArrayValue2(this.getTag());
    }
    @Override
    public final void setValue(Object value) {
        if (!Conversions.isInstanceOf(value, LongFraction[].class)) {
            throw new ArgumentException("Only TiffRational array is supported.");
        }
        this.values = Conversions.castNullable(value, LongFraction[].class);
    }
    @Override
    public final int getDataType() {
        // 5 is the TIFF RATIONAL type code.
        return 5;
    }

    @Override
    protected final void copyFieldsTo(TiffField iil1IiLLL1) {
        LongFraction[] floats;
        RationalArrayValue2 arrayValue = (RationalArrayValue2)iil1IiLLL1;
        LongFraction[] arrayOfLFloatFields1 = this.values;
        if (arrayOfLFloatFields1 != null) {
            // The new array holds the same LongFraction objects, so the clone's elements are
            // shared but replacing an element in one array leaves the other unchanged.
            LongFraction[] arrayOfLFloatFields = new LongFraction[arrayOfLFloatFields1.length];
            for (int i = 0; i < arrayOfLFloatFields1.length; i++) {
                arrayOfLFloatFields[i] = arrayOfLFloatFields1[i];
            }
            floats = arrayOfLFloatFields;
        } else {
            floats = null;
        }
        arrayValue.values = floats;
        super.copyFieldsTo(arrayValue);

    }
    @Override
    protected final void writeValue(DataWriter dataWriter) {
        // Rationals are always stored out of line via computeSize.
        throw new NotImplementedException("The tag value cannot fit 4 bytes.");
    }

    /**
     * Sets a Rational array values.
     *
     * @param values A Rational array values.
     */
    public final void setValues(LongFraction[] values) {
        this.values = values;
    }
    @Override
    public final long computeSize(DataWriter dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException("dataStream");
        }
        LongFraction[] sourceArray = this.values;
        // A null or empty array still writes one default fraction, so the size returned is 8
        // rather than 0.
        if (sourceArray == null || sourceArray.length == 0) {
            sourceArray = new LongFraction[1];
            sourceArray[0] = new LongFraction();
        }
        dataStream.writeFractions(sourceArray);
        // Each fraction takes 8 bytes; for example 3 values give 3 << 3 = 24.
        return (long) sourceArray.length << 3;
    }

    @Override
    public final long getElementSize() {
        return 8;
    }
    @Override
    public final ArrayBase getData() { return ArrayBase.asArray(this.values); }
}
