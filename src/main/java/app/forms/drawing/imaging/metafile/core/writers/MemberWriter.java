package app.forms.drawing.imaging.metafile.core.writers;

import app.forms.drawing.imaging.metafile.core.records.PointSetRecord;
import app.forms.drawing.imaging.metafile.core.records.PackedEntry;
import app.forms.drawing.imaging.metafile.core.records.TypeEntry;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.drawing.imaging.metafile.core.collections.ObjectList;
import app.forms.drawing.imaging.metafile.core.geometry.IntPoint;
import app.forms.core.internal.port.system.geometry.FloatPoint;

public class MemberWriter {
    public static void write(PointSetRecord instance, BinaryWriter writer) {
        ClassInfoWriter.writeFlags(instance.getHandle(), writer);
        writer.writeUInt32(instance.getCount());
        writer.writeInt16(instance.getFlags());
        writer.writeInt16(instance.getExtraFlags());

        // Flag 0x800 selects 32-bit integer points and takes priority over 0x4000 when both are
        // set.
        if ((instance.getFlags() & 0x800) > 0) {
            ObjectList points = instance.getHeader();
            int count = points.getCount();
            for (int i = 0; i < count; i++) {
                IntPoint point = (IntPoint) points.get(i);
                writer.writeInt32(point.getX());
                writer.writeInt32(point.getY());
            }
        }
        else if ((instance.getFlags() & 0x4000) > 0) {
            ObjectList points = instance.getHeader();
            int count = points.getCount();
            for (int i = 0; i < count; i++) {
                IntPoint point = (IntPoint) points.get(i);
                writer.writeInt16Raw((short) point.getX());
                writer.writeInt16Raw((short) point.getY());
            }
        }
        else {
            ObjectList points = instance.getHeader();
            int count = points.getCount();
            for (int i = 0; i < count; i++) {
                FloatPoint point = (FloatPoint) points.get(i);
                writer.writeFloat(point.getX());
                writer.writeFloat(point.getY());
            }
        }

        // Flag 0x1000 decides whether entries are PackedEntry or TypeEntry; each is written as one
        // byte, keeping only the low eight bits.
        if ((instance.getFlags() & 0x1000) > 0) {
            for (int i = 0; i < instance.getEntries().length; i++) {
                PackedEntry item = (PackedEntry) instance.getEntries()[i];
                writer.writeByte((byte) item.getValue());
            }
        }
        else {
            for (int i = 0; i < instance.getEntries().length; i++) {
                TypeEntry item = (TypeEntry) instance.getEntries()[i];
                writer.writeByte((byte) item.getCode());
            }
        }

        // Padding is optional; null or empty writes nothing.
        if (instance.getPadding() != null && instance.getPadding().length > 0) {
            writer.writeBytes(instance.getPadding());
        }
    }
}
