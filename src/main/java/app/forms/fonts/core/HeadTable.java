/*
 * Parses and edits a 'head' table held as raw bytes. The constructor reads through the data once
 * and throws InvalidOperationException for a version other than 0x00010000, for a wrong magic
 * number, or when the length differs from the bytes consumed. It also keeps a few parsed fields.
 * Each setter writes its value into the byte buffer at a fixed offset through the inherited write
 * methods. Only the setters for units per em and yMin also update the cached field, so those two
 * getters match the buffer.
 */
package app.forms.fonts.core;

import app.forms.runtime.core.system.InvalidOperationException;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class HeadTable extends TableBuilder {
    public HeadTable(byte[] data) {
        super("head", data);
        ByteReader reader = new ByteReader(data);
        int intValue = reader.readInt();
        this.version = intValue;
        if (intValue != 0x00010000) {
            throw new InvalidOperationException(StringUtils2.format("Version of 'head' table is incorrect: {0}, expected {1} for v1.0", Integer.valueOf(intValue), Integer.valueOf(0x00010000)));
        } else {
            reader.readInt();
            writeLong(8, 0L);
            reader.seek(reader.getPosition() + 4);
            this.magicNumber = reader.readIntParts();
            if ((this.magicNumber & 0xFFFFFFFFL) != 1594834165) {
                throw new InvalidOperationException(StringUtils2.format("Magic number of 'head' table is incorrect: {0}, expected {1}", Long.valueOf(this.magicNumber), 1594834165));
            } else {
                this.unitsPerEm = reader.readUShort();
                this.flags = reader.readUShort();
                // These reads only advance the reader; of the fields after flags, only yMin is
                // kept.
                reader.readLong();
                reader.readLong();
                reader.readShort();
                this.yMin = reader.readShort();
                reader.readShort();
                reader.readShort();
                reader.readUShort();
                reader.readUShort();
                reader.readShort();
                reader.readShort();
                reader.readShort();
                // The reads must end exactly at the end of the buffer, so data longer than the
                // fields read is rejected.
                if (data.length != reader.getPosition()) {
                    throw new InvalidOperationException("Incorrect length of 'head' table");
                }
            }
        }
    }

    /**
     * Writes at offset 38 and refreshes the cached value that getYMin returns.
     */
    public final void setYMin(short s) {
        writeShort(38, s);
        this.yMin = s;
    }

    public final short getYMin() {
        return this.yMin;
    }

    public final int getUnitsPerEm() {
        return this.unitsPerEm;
    }

    /**
     * Only the buffer changes here; no cached field holds this value.
     */
    public final void setXMax(short s) {
        writeShort(40, s);
    }

    public final void setXMin(short s) {
        writeShort(36, s);
    }

    public final void setIndexToLocFormat(short s) {
        writeShort(50, s);
    }

    public final void setUnitsPerEm(int i) {
        writeInt(16, i);
        this.unitsPerEm = i;
    }

    public final void setYMax(short s) {
        writeShort(42, s);
    }

    private int version;
    private long magicNumber;
    private int unitsPerEm;
    public int flags;
    private short yMin;
}
