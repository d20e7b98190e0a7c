/*
 * Reads one value record from the font data: up to four unsigned 16-bit values and then up to four
 * device-table offsets, in the fixed order of their format bits. After the record's own fields are
 * read, it loads each device table whose offset is non-zero, placed at baseOffset plus that
 * offset.
 */
package app.forms.fonts.core;

import app.forms.core.util.base.Coercions;

/**
 * ValueRecord: значения позиционирования, набор которых задаётся битами ValueFormat.
 */
public class ValueRecord extends TableBase {
    private int xPlacement;
    private int yAdvance;
    private int xAdvance;
    private int yPlacement;
    // Device-таблицы; смещение 0 означает, что таблицы нет
    private DeltaTable xPlacementDevice;
    private DeltaTable yPlacementDevice;
    private DeltaTable xAdvanceDevice;
    private DeltaTable yAdvanceDevice;
    private int valueFormat;
    // смещения Device-таблиц отсчитываются от этого значения
    private long baseOffset;
    // при true позиция потока восстанавливается после чтения Device-таблиц
    private boolean extended;

    ValueRecord(int valueFormat, long offset, long anchorTable, boolean extended) {
        super(offset);
        this.xPlacementDevice = null;
        this.yPlacementDevice = null;
        this.xAdvanceDevice = null;
        this.yAdvanceDevice = null;
        // A zero format is rejected, since such a record would read nothing.
        if (Coercions.toInt(Integer.valueOf(valueFormat), 8) == 0) {
            throw new app.forms.runtime.core.system.ArgumentOutOfRangeException("ValueFormat passed for ValueRecord table must not be 0");
        }
        this.valueFormat = valueFormat;
        this.baseOffset = anchorTable;
        this.extended = extended;
    }

    @Override
    void readTable(FontDataInput fd, Class<? extends Object> dataType) {
        // fd.length() serves as the current stream position here and below: the stream is moved
        // only when it is not already at the record's offset, and the value saved later is passed
        // back to seek.
        if (fd.length() != Coercions.toUnsignedLong(Long.valueOf(this.offset), 10)) {
            fd.seek(Coercions.toLong(this.offset, 10));
        }
        if ((Coercions.toIntSafe(Integer.valueOf(this.valueFormat), 8) & Coercions.toIntSafe(Integer.valueOf(1), 8)) != 0) {
            // Bits 1, 2, 4 and 8 select the four values; each value present takes the next two
            // bytes, so the order of these checks must match the order in the stream.
            this.xPlacement = fd.readUnsignedShort();
        }
        if ((Coercions.toIntSafe(Integer.valueOf(this.valueFormat), 8) & Coercions.toIntSafe(Integer.valueOf(2), 8)) != 0) {
            this.yPlacement = fd.readUnsignedShort();
        }
        if ((Coercions.toIntSafe(Integer.valueOf(this.valueFormat), 8) & Coercions.toIntSafe(Integer.valueOf(4), 8)) != 0) {
            this.xAdvance = fd.readUnsignedShort();
        }
        if ((Coercions.toIntSafe(Integer.valueOf(this.valueFormat), 8) & Coercions.toIntSafe(Integer.valueOf(8), 8)) != 0) {
            this.yAdvance = fd.readUnsignedShort();
        }
        // A device offset stays 0 when its format bit is clear.
        int xPlacementDevice = 0;
        if ((Coercions.toIntSafe(this.valueFormat, 8) & Coercions.toIntSafe(16, 8)) != 0) {
            xPlacementDevice = Coercions.toIntSafe(fd.readUnsignedShort(), 8);
        }
        int yPlacementDevice = 0;
        if ((Coercions.toIntSafe(Integer.valueOf(this.valueFormat), 8) & Coercions.toIntSafe(Integer.valueOf(32), 8)) != 0) {
            yPlacementDevice = Coercions.toIntSafe(fd.readUnsignedShort(), 8);
        }
        int xAdvanceDevice = 0;
        if ((Coercions.toIntSafe(Integer.valueOf(this.valueFormat), 8) & Coercions.toIntSafe(Integer.valueOf(64), 8)) != 0) {
            xAdvanceDevice = Coercions.toIntSafe(fd.readUnsignedShort(), 8);
        }
        int yAdvanceDevice = 0;
        if ((Coercions.toIntSafe(Integer.valueOf(this.valueFormat), 8) & Coercions.toIntSafe(Integer.valueOf(-128), 8)) != 0) {
            yAdvanceDevice = Coercions.toIntSafe(fd.readUnsignedShort(), 8);
        }
        // With extended set, the position just after the record's fields is saved so the stream
        // can return there once the device tables are read; a saved value of 0 causes no return
        // seek.
        long length = 0L;
        if (this.extended) {
            length = fd.length();
        }
        if (xPlacementDevice != 0) {
            // Example: baseOffset 100 and a device offset of 12 load the table at 112.
            this.xPlacementDevice = TableBase.loadTable((new DeltaTable(this.baseOffset + xPlacementDevice)), fd, (DeltaTable.class));
        }
        if (yPlacementDevice != 0) {
            this.yPlacementDevice = TableBase.loadTable((new DeltaTable(this.baseOffset + yPlacementDevice)), fd, DeltaTable.class);
        }
        if (xAdvanceDevice != 0) {
            this.xAdvanceDevice = TableBase.loadTable((new DeltaTable(this.baseOffset + xAdvanceDevice)), fd, (DeltaTable.class));
        }
        if (yAdvanceDevice != 0) {
            this.yAdvanceDevice = TableBase.loadTable((new DeltaTable(this.baseOffset + yAdvanceDevice)), fd, (DeltaTable.class));
        }
        if (length != 0L) {
            fd.seek(length);
        }
    }
}
