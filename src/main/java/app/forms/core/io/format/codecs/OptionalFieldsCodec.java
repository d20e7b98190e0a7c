/*
 * Reads and writes a Pose whose fields are each present only when a matching bit of an int flag
 * set is on, so the stream holds just the selected fields in a fixed bit order from 0x1 to 0x1000.
 * These methods do not store the flags. The caller must keep them and pass the same value to both
 * sides, because the reader cannot tell from the bytes which fields follow. Nested fields are
 * handed off to HeaderCodec3, BoxCodec, ListCodec and RectCodec.
 */
package app.forms.core.io.format.codecs;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.internal.psd.model.Pose;

public final class OptionalFieldsCodec
{
    // Each bit of the flags selects one optional field.
    public static Pose readOptionalFields(final int n, final BinaryReader binaryReader) {
        // A field whose bit is off keeps whatever the new Pose starts with, and with n equal to 0
        // nothing is read at all. Bits above 0x1000 are ignored.
        final Pose pose = new Pose();
        if ((n & 0x1) > 0) {
            pose.setBox(HeaderCodec3.read(binaryReader));
        }
        if ((n & 0x2) > 0) {
            // Example: n = 0x6 reads two int32 values, the first into count and the second into
            // index, because the checks run in ascending bit order.
            pose.setCount(binaryReader.readInt32());
        }
        if ((n & 0x4) > 0) {
            pose.setIndex(binaryReader.readInt32());
        }
        if ((n & 0x8) > 0) {
            pose.setMode(binaryReader.readInt32());
        }
        if ((n & 0x10) > 0) {
            pose.setScale(binaryReader.readInt32());
        }
        if ((n & 0x20) > 0) {
            pose.setLength(binaryReader.readInt32());
        }
        if ((n & 0x40) > 0) {
            pose.setStride(binaryReader.readInt32());
        }
        if ((n & 0x80) > 0) {
            pose.setAngle(binaryReader.readFloat());
        }
        if ((n & 0x100) > 0) {
            pose.setHolder(BoxCodec.read(binaryReader));
        }
        if ((n & 0x200) > 0) {
            pose.setSize(binaryReader.readInt32());
        }
        if ((n & 0x400) > 0) {
            pose.setSection(ListCodec.read(binaryReader));
        }
        if ((n & 0x800) > 0) {
            pose.setLink(RectCodec.readRectEntry(binaryReader));
        }
        if ((n & 0x1000) > 0) {
            pose.setBitmap(RectCodec.readRectEntry(binaryReader));
        }
        return pose;
    }
    
    /**
     * The bits must be tested in the same order as in readOptionalFields, or a round trip would
     * put values into the wrong fields. When a field's bit is off, its getter is never called and
     * nothing is written for it.
     */
    public static void writeOptionalFields(final Pose pose, final int n, final BinaryWriter binaryWriter) {
        if ((n & 0x1) > 0) {
            HeaderCodec3.write(pose.getBox(), binaryWriter);
        }
        if ((n & 0x2) > 0) {
            binaryWriter.writeInt32(pose.getCount());
        }
        if ((n & 0x4) > 0) {
            binaryWriter.writeInt32(pose.getIndex());
        }
        if ((n & 0x8) > 0) {
            binaryWriter.writeInt32(pose.getMode());
        }
        if ((n & 0x10) > 0) {
            binaryWriter.writeInt32(Conversions.floatToInt(pose.getScale()));
        }
        if ((n & 0x20) > 0) {
            binaryWriter.writeInt32(pose.getLength());
        }
        if ((n & 0x40) > 0) {
            binaryWriter.writeInt32(pose.getStride());
        }
        if ((n & 0x80) > 0) {
            binaryWriter.writeFloat(pose.getAngle());
        }
        if ((n & 0x100) > 0) {
            BoxCodec.write(pose.getHolder(), binaryWriter);
        }
        if ((n & 0x200) > 0) {
            binaryWriter.writeInt32(pose.getSize());
        }
        if ((n & 0x400) > 0) {
            ListCodec.write(pose.getSection(), binaryWriter);
        }
        if ((n & 0x800) > 0) {
            RectCodec.writeRectEntry(pose.getLink(), binaryWriter);
        }
        if ((n & 0x1000) > 0) {
            RectCodec.writeRectEntry(pose.getBitmap(), binaryWriter);
        }
    }
}
