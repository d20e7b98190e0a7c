/*
 * Serializes an entry record as a header of packed style, count and two 16-bit flag fields, then
 * its point array, then one byte per entry, then any padding bytes. The flags field picks the
 * encodings. Bit 0x800 gives 32-bit integer points, otherwise bit 0x4000 gives 16-bit points,
 * otherwise points are floats. Bit 0x1000 selects value records over codes for the byte list.
 */
package app.forms.drawing.imaging.metafile.core.writers;

import app.forms.graphics.vector.format.records.EntryRecord;
import app.forms.graphics.vector.format.records.ValueRecord;
import app.forms.graphics.vector.format.records.Codes;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.graphics.vector.format.records.PointRecord;
import app.forms.core.internal.port.system.geometry.FloatPoint;

public class MemberWriter {
    public static void write(EntryRecord instance, BinaryWriter writer) {
        ClassInfoWriter.writeFlags(instance.getStyle(), writer);
        writer.writeUInt32(instance.getCount());
        writer.writeInt16(instance.getFlags());
        writer.writeInt16(instance.getExtraFlags());

        // Bit 0x800 is tested first, so it wins when 0x4000 is also set; each point then takes 8
        // bytes.
        if ((instance.getFlags() & 0x800) > 0) {
            ArrayBase points = instance.getHeader();
            int count = points.getTotalLength();
            for (int i = 0; i < count; i++) {
                PointRecord point = (PointRecord) points.getElementAt(i);
                writer.writeInt32(point.getPointX());
                writer.writeInt32(point.getPointY());
            }
        }
        else if ((instance.getFlags() & 0x4000) > 0) {
            ArrayBase points = instance.getHeader();
            int count = points.getTotalLength();
            for (int i = 0; i < count; i++) {
                PointRecord point = (PointRecord) points.getElementAt(i);
                // The casts keep only the low 16 bits, so an x of 70000 is written as 4464, and
                // three points take 12 bytes.
                writer.writeInt16Raw((short) point.getPointX());
                writer.writeInt16Raw((short) point.getPointY());
            }
        }
        else {
            ArrayBase points = instance.getHeader();
            int count = points.getTotalLength();
            for (int i = 0; i < count; i++) {
                FloatPoint point = (FloatPoint) points.getElementAt(i);
                writer.writeFloat(point.getX());
                writer.writeFloat(point.getY());
            }
        }

        if ((instance.getFlags() & 0x1000) > 0) {
            for (int i = 0; i < instance.getEntries().length; i++) {
                ValueRecord item = (ValueRecord) instance.getEntries()[i];
                // The byte cast keeps the low 8 bits, so a value of 300 is written as 44.
                writer.writeByte((byte) item.getValue());
            }
        }
        else {
            for (int i = 0; i < instance.getEntries().length; i++) {
                Codes item = (Codes) instance.getEntries()[i];
                writer.writeByte((byte) item.getCode());
            }
        }

        // Null or empty padding writes nothing, so the record ends right after the entry bytes.
        if (instance.getPadding() != null && instance.getPadding().length > 0) {
            writer.writeBytes(instance.getPadding());
        }
    }
}
