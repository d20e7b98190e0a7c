/*
 * Keeps the header fields of a font table and moves them between a reader, the setters and
 * serialized bytes. prepare fills every field from the reader in table order and then hands over
 * to the base class. readTable later either reuses the stored bytes or writes the fields back in
 * that same order through a BinaryWriter. The second constructor instead fills defaults for a
 * subset font, so its fields never come from a reader. The created and modified DateTime objects
 * are owned by the table and only ever copied into.
 */
package app.forms.fonts.core;

import app.forms.runtime.core.system.DateTime;
import app.forms.core.internal.platform.system.io.ByteBuffer2;

/**
 * Font header table ('head'), read in the OpenType field order and written back in the same order
 * when rebuilt.
 */
public class FontHeaderTable extends FontTable
{
    public void setUnitsPerEm(final short unitsPerEm) {
        // Masking keeps the value as unsigned, so (short) 0x8000, which is -32768, is stored as
        // 32768 rather than a negative number.
        this.unitsPerEm = unitsPerEm & 0xFFFF;
    }

    public short getXMin() {
        return xMin;
    }

    public short getYMin() {
        return yMin;
    }

    /**
     * readTable sets this to 8 on every call, before choosing between its two paths.
     */
    long dataLength;

    private short majorVersion;

    private short minorVersion;

    private float fontRevision;

    private long magic;

    private int flags;

    /**
     * created and modified are never replaced. prepare, setCreated and the subset constructor copy
     * into these instances.
     */
    private DateTime created = new DateTime();

    private DateTime modified = new DateTime();

    public void setXMax(final short xMax) {
        this.xMax = xMax;
    }

    private int unitsPerEm;
    private int macStyle;

    public short getMajorVersion() {
        return majorVersion;
    }

    public void setMajorVersion(final short majorVersion) {
        this.majorVersion = majorVersion;
    }
    /** The creation date, as the ticks of its DateTime. */
    public long getCreated() {
        return created.getTicks();
    }

    /**
     * The ticks become a new DateTime, whose value is copied into the existing created object.
     */
    public void setCreated(final long created) {
        new DateTime(created).copyTo(this.created);
    }

    private short xMin;
    private short xMax;
    private short yMax;
    private short indexToLocFormat;

    private short fontDirectionHint;

    private short yMin;

    public void setXMin(final short xMin) {
        this.xMin = xMin;
    }

    private int lowestRecPPEM;

    private long checksum;

    private short glyphDataFormat;

    public void setFlags(final int flags)
    {
        this.flags = flags;
    }


    /**
     * The cast keeps the low 16 bits, so a stored 32768 is returned as -32768. Mask with 0xFFFF to
     * get the unsigned value back.
     */
    public short getUnitsPerEm() {
        return (short) unitsPerEm;
    }

    /** The macStyle bits (bold, italic, ...). */
    public int getFlagBits() {
        return macStyle;
    }

    public void setYMax(final short yMax) {
        this.yMax = yMax;
    }

    FontHeaderTable(final ParserFrame parent, final long identifier, 
        final long offset, final long length)
    {
        super(parent, identifier, offset, length);
    }


    @Override
    final void prepare(final FontDataInput reader) {
        // The mask keeps only the low 32 bits of the offset, so a value that arrived sign-extended
        // as -1 seeks to 0xFFFFFFFF.
        reader.seek(getOffset() & 0xFFFFFFFFL);
        majorVersion = reader.readShort();
        minorVersion = reader.readShort();
        fontRevision = reader.readFixed();
        checksum = reader.readUnsignedInt();
        magic = reader.readUnsignedInt();
        // The reads must follow the table's field order exactly, since each one advances the
        // reader. readTable writes in the same order.
        flags = reader.readUnsignedShort() & 0xFFFF;
        unitsPerEm = reader.readUnsignedShort() & 0xFFFF;
        // readDate(true) returns a DateTime whose value is copied into the owned field instead of
        // replacing it.
        reader.readDate(true).copyTo(created);
        reader.readDate(true).copyTo(modified);
        xMin = reader.readFWord();
        yMin = reader.readFWord();
        xMax = reader.readFWord();
        yMax = reader.readFWord();
        macStyle = reader.readUnsignedShort() & 0xFFFF;
        lowestRecPPEM = reader.readUnsignedShort();
        fontDirectionHint = reader.readShort();
        indexToLocFormat = reader.readShort();
        glyphDataFormat = reader.readShort();
        // The base prepare runs only after the last field, glyphDataFormat, has been read.
        super.prepare(reader);
    }

    public int getFlags() {
        return flags;
    }

    public short getMinorVersion() {
        return minorVersion;
    }

    public void setMinorVersion(final short minorVersion) {
        this.minorVersion = minorVersion;
    }

    public short getXMax() {
        return xMax;
    }

    public short getYMax() {
        return yMax;
    }

    public void setFlagBits(final int macStyle) {
        this.macStyle = macStyle;
    }

    /** 0 for short (16-bit) 'loca' offsets, 1 for long (32-bit) ones. */
    public short getIndexToLocFormat() {
        return indexToLocFormat;
    }

    public void setIndexToLocFormat(final short indexToLocFormat) {
        this.indexToLocFormat = indexToLocFormat;
    }

    @Override
    final void readTable(final byte [] [] tables, final long [] offsets, final long [] lengths)
    {
        this.dataLength = 8;
        // The stored table is copied as is unless it came from a font and its version is exactly
        // 1.0; only then is it serialized again from the fields.
        if (!this.isFromFont() || this.majorVersion != 1 || this.minorVersion != 0)
        {
            super.readTable(tables, offsets, lengths);
            return;
        }
        // The writer sits in the inner try and the buffer in the outer one, so the writer is
        // disposed first and both are disposed even when a write throws.
        final ByteBuffer2 stream = new ByteBuffer2();
        try
        {
            final BinaryWriter writer = new BinaryWriter(stream,true);
            try
            {
                writer.writeShort(majorVersion);
                writer.writeShort(minorVersion);
                writer.writeFixed(fontRevision);
                // checksum and magic are written back as prepare read them, through the raw 32-bit
                // writer.
                writer.writeUint32Raw(checksum);
                writer.writeUint32Raw(magic);
                writer.writeUint16(flags);
                writer.writeUint16(unitsPerEm);

                writer.writeDate(created.produce());
                writer.writeDate(modified.produce());
                writer.writeShortValue(xMin);
                writer.writeShortValue(yMin);
                writer.writeShortValue(xMax);
                writer.writeShortValue(yMax);
                // macStyle goes out here, between the bounding box and lowestRecPPEM, matching
                // where prepare read it.
                writer.writeUint16(macStyle);
                writer.writeUint16(lowestRecPPEM);
                writer.writeShort(fontDirectionHint);
                writer.writeShort(indexToLocFormat);
                writer.writeShort(glyphDataFormat);
                // On this path the serialized bytes reach tables, offsets and lengths only through
                // padAndChecksum.
                FontTable.padAndChecksum(writer, stream, tables, offsets, lengths);
            }
            finally
            {
                writer.dispose();
            }
        }
        finally
        {
            stream.dispose();
        }
    }



    /**
     * Defaults for a subset font: version 1.0, 2048 units per em, a 2048 x 2048 box, long 'loca'
     * offsets.
     */
    FontHeaderTable(TrueTypeFont source, TrueTypeSubsetFont target)
    {
        super(source, target);
        majorVersion = 1;
        minorVersion = 0;
        flags = 0;
        fontRevision = 0.0f;
        checksum = 0;
        magic = 1594834165L;
        unitsPerEm = 2048;
        // MinValue is copied into the owned objects, so the shared MinValue instance never becomes
        // this table's field.
        DateTime.MinValue.copyTo(created);
        DateTime.MinValue.copyTo(modified);
        xMin = 0;
        yMin = 0;
        // The box follows unitsPerEm, so xMax and yMax are both 2048 here and would change with
        // that default.
        xMax = (short)unitsPerEm;
        yMax = (short)unitsPerEm;
        macStyle = 0;
        lowestRecPPEM = 0x06;
        fontDirectionHint = 0;
        indexToLocFormat = 1;
        glyphDataFormat = 0;
    }
}
