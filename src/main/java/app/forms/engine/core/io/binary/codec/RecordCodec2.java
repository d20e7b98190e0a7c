/*
 * Reads and writes a fixed 40-byte record: two 16-bit values, one 32-bit count, twenty single
 * bytes, then three more 32-bit counts. The order of the setter calls in `readRecord` is the
 * layout on the stream, and `writeRecord` repeats it getter by getter. The single-byte fields
 * follow a fixed sequence that is not alphabetical by name, so reordering a line on either side
 * shifts every later field.
 */
package app.forms.engine.core.io.binary.codec;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.imaging.records.ByteFlagsRecord;

public final class RecordCodec2 {
    public static ByteFlagsRecord readRecord(BinaryReader r) {
        ByteFlagsRecord p = new ByteFlagsRecord();
        // The two shorts are read with `readInt16` and written back with `writeInt16Raw`.
        p.setSizeShort(r.readInt16());
        p.setModeShort(r.readInt16());
        p.setCountA(r.readInt32());
        // Each slot takes exactly one byte through `readRawByte`, and the twenty reads run from
        // slot F to slot A.
        p.setSlotF(r.readRawByte());
        p.setSlotE(r.readRawByte());
        p.setSlotR(r.readRawByte());
        p.setSlotN(r.readRawByte());
        p.setSlotG(r.readRawByte());
        p.setSlotK(r.readRawByte());
        p.setSlotS(r.readRawByte());
        p.setSlotC(r.readRawByte());
        p.setSlotJ(r.readRawByte());
        p.setSlotO(r.readRawByte());
        p.setSlotD(r.readRawByte());
        p.setSlotH(r.readRawByte());
        p.setSlotI(r.readRawByte());
        p.setSlotQ(r.readRawByte());
        p.setSlotP(r.readRawByte());
        p.setSlotL(r.readRawByte());
        p.setSlotM(r.readRawByte());
        p.setSlotB(r.readRawByte());
        p.setSlotT(r.readRawByte());
        p.setSlotA(r.readRawByte());
        // The three trailing counts begin at byte 28, right after the twenty slot bytes.
        p.setCountB(r.readInt32());
        p.setCountC(r.readInt32());
        p.setCountD(r.readInt32());
        return p;
    }

    public static void writeRecord(BinaryWriter w, ByteFlagsRecord p) {
        w.writeInt16Raw(p.getSizeShort());
        w.writeInt16Raw(p.getModeShort());
        w.writeInt32(p.getCountA());
        w.writeByte(p.getSlotF());
        w.writeByte(p.getSlotE());
        w.writeByte(p.getSlotR());
        w.writeByte(p.getSlotN());
        w.writeByte(p.getSlotG());
        w.writeByte(p.getSlotK());
        w.writeByte(p.getSlotS());
        w.writeByte(p.getSlotC());
        w.writeByte(p.getSlotJ());
        w.writeByte(p.getSlotO());
        w.writeByte(p.getSlotD());
        w.writeByte(p.getSlotH());
        w.writeByte(p.getSlotI());
        w.writeByte(p.getSlotQ());
        w.writeByte(p.getSlotP());
        w.writeByte(p.getSlotL());
        w.writeByte(p.getSlotM());
        w.writeByte(p.getSlotB());
        w.writeByte(p.getSlotT());
        w.writeByte(p.getSlotA());
        w.writeInt32(p.getCountB());
        w.writeInt32(p.getCountC());
        w.writeInt32(p.getCountD());
    }
}
