package app.forms.fonts.core;

import app.forms.runtime.core.system.InvalidOperationException;

/**
 * The 'hhea' table of a font rebuilt from MicroType Express data: it reads the fields the
 * rebuild needs and writes the recomputed extremes back into the table's bytes (ascender at 4,
 * descender at 6, advanceWidthMax at 10, minLeftSideBearing at 12, minRightSideBearing at 14,
 * xMaxExtent at 16, numberOfHMetrics at 34).
 */
final class HheaTable extends TableBuilder {
    public HheaTable(byte[] data) {
        super("hhea", data);
        if (data.length != 36) {
            throw new InvalidOperationException("Incorrect length of 'hhea' table");
        }
        ByteReader reader = new ByteReader(data);
        int version = reader.readInt();
        if (version != 0x00010000) {
            throw new InvalidOperationException("Version of 'hhea' table is incorrect: " + version + ", expected 65536 for v1.0");
        }
        this.ascender = reader.readShort();
        this.descender = reader.readShort();
        reader.seek(34);
        this.numberOfHMetrics = reader.readUShort();
    }

    public final short getAscender() {
        return this.ascender;
    }

    public final void setAscender(short value) {
        writeShort(4, value);
        this.ascender = value;
    }

    public final short getDescender() {
        return this.descender;
    }

    public final void setDescender(short value) {
        writeShort(6, value);
        this.descender = value;
    }

    public final void setAdvanceWidthMax(int value) {
        writeInt(10, value);
    }

    public final void setMinLeftSideBearing(short value) {
        writeShort(12, value);
    }

    public final void setMinRightSideBearing(short value) {
        writeShort(14, value);
    }

    public final void setXMaxExtent(short value) {
        writeShort(16, value);
    }

    /** The count of full metric records in 'hmtx'. */
    public int numberOfHMetrics;

    private short ascender;
    private short descender;
}
