/*
 * Reads and writes an array of rectangles, each stored as four values in x, y, width, height
 * order, either as unsigned bytes or as int16 values depending on the NestedArrayField's flag.
 * accept sizes the array from the field's flags, fills it from the reader and stores the field
 * back in boxx[0]. process writes the entries with the width matching that same flag.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import lib.graphics.core.metafiles.emf.emfplus.records.BaseRecordHandler;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.model.fields.BaseSpec;
import app.forms.model.fields.NestedArrayField;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.imaging.drawing.Rect2;

public class PointArrayCodec extends BaseRecordHandler {

    @Override
    public boolean accept(BaseSpec[] boxx, BinaryReader reader, LayerState group) {
        NestedArrayField prev = new NestedArrayField(boxx[0]);
        // The element count is the low 15 bits of the flags, so it lies in 0..32767; flags 0x8005
        // give 5 rectangles, and a zero result gives an empty array with nothing read.
        Rect2[] vals = (Rect2[]) ArrayBase.getInnerArray(ArrayBase.newArray(Conversions.getTypeInfo(Rect2.class), (short) (prev.getFlags() & 0x7fff)));
        if (prev.isFlagSet()) {
            for (int i = 0; i < vals.length; i++) {
                // Masking with 0xff reads each byte as 0..255 instead of sign-extending it; a raw
                // byte 0xF0 becomes 240, not -16.
                vals[i].setX(reader.readRawByte() & 0xff);
                vals[i].setY(reader.readRawByte() & 0xff);
                vals[i].setWidth(reader.readRawByte() & 0xff);
                vals[i].setHeight(reader.readRawByte() & 0xff);
            }
        } else {
            for (int i2 = 0; i2 < vals.length; i2++) {
                vals[i2].setX(reader.readInt16());
                vals[i2].setY(reader.readInt16());
                vals[i2].setWidth(reader.readInt16());
                vals[i2].setHeight(reader.readInt16());
            }
        }
        prev.setEntries(vals);
        boxx[0] = prev;
        return true;
    }

    @Override
    public void process(BaseSpec data, BinaryWriter writer, Counter memtator) {
        NestedArrayField rectArrayField = Conversions.castNullable(data, NestedArrayField.class);
        Rect2[] entries = rectArrayField.getEntries();
        if (rectArrayField.isFlagSet()) {
            for (int i = 0; i < entries.length; i++) {
                // The byte cast keeps only the low 8 bits, so a value outside 0..255 does not
                // round-trip; 300 is written as 44.
                writer.writeByte((byte) entries[i].getLeft());
                writer.writeByte((byte) entries[i].getY());
                writer.writeByte((byte) entries[i].getWidth());
                writer.writeByte((byte) entries[i].getHeight());
            }
            // Returning here keeps the int16 loop below from writing the entries a second time.
            return;
        }
        for (int i2 = 0; i2 < entries.length; i2++) {
            // Each value is cast to short, keeping its low 16 bits, to mirror the four int16 reads
            // per rectangle in accept.
            writer.writeInt16Raw((short) entries[i2].getLeft());
            writer.writeInt16Raw((short) entries[i2].getY());
            writer.writeInt16Raw((short) entries[i2].getWidth());
            writer.writeInt16Raw((short) entries[i2].getHeight());
        }
    }
}
