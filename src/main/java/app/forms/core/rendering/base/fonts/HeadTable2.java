/*
 * Parses a font head table from a DataReader in the constructor and writes the same fields back,
 * in the same order, through fill, which overrides FontTableBuilder. The constructor throws
 * NotSupportedException for any version other than 0x00010000, so every instance holds a checked
 * version. Fields without private are package-visible, so package code can change values such as
 * checksumAdjustment or modified between parsing and fill.
 */
package app.forms.core.rendering.base.fonts;

import app.forms.core.common.lang.base.types.Conversions;

import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.engine.drawing.impl.util.BitWriter;
import app.forms.engine.drawing.impl.util.DataReader;

final class HeadTable2 extends FontTableBuilder {
    
    private long version;
    
    short fontRevisionMajor;
    short fontRevisionMinor;
    
    long checksumAdjustment;
    private long magicNumber;
    
    private short flags;
    
    private short unitsPerEm;
    
    private long created;
    
    long modified;
    
    short xMin;
    
    private short yMin;
    
    private short xMax;
    
    private short yMax;
    
    private short macStyle;
    
    private short lowestRecPPEM;
    
    private short fontDirectionHint;
    
    int indexToLocFormat;
    
    
    HeadTable2(DataReader reader) {
        this.version = reader.readLong();
        // The raw version passes only if Conversions.toUnsignedLong turns it into 0x00010000.
        if (Conversions.toUnsignedLong(this.version, 10) != 0x00010000L) {
            throw new NotSupportedException("Unsupported font head version.");
        }
        this.fontRevisionMajor = reader.readShort();
        this.fontRevisionMinor = reader.readShort();
        this.checksumAdjustment = reader.readLong();
        this.magicNumber = reader.readLong();
        this.flags = reader.readShort();
        this.unitsPerEm = reader.readShort();
        // Each timestamp is built from two reads. The first becomes the high 32 bits, and the
        // second is masked to its low 32 bits so that sign extension cannot overwrite the high
        // half.
        this.created = (reader.readLong() << 32) | (reader.readLong() & 0xFFFFFFFFL);
        this.modified = (reader.readLong() << 32) | (reader.readLong() & 0xFFFFFFFFL);
        this.xMin = reader.readShort();
        this.yMin = reader.readShort();
        this.xMax = reader.readShort();
        this.yMax = reader.readShort();
        this.macStyle = reader.readShort();
        this.lowestRecPPEM = reader.readShort();
        this.fontDirectionHint = reader.readShort();
        this.indexToLocFormat = reader.readInt();
    }
    
    
    @Override
    final void fill(BitWriter writer) {
        writer.writeLong(this.version);
        writer.writeShort(this.fontRevisionMajor);
        writer.writeShort(this.fontRevisionMinor);
        writer.writeLong(this.checksumAdjustment);
        writer.writeLong(this.magicNumber);
        writer.writeShort(this.flags);
        writer.writeShort(this.unitsPerEm);
        // These lines reverse the constructor by splitting each timestamp into high and low
        // halves, and the unsigned shift keeps sign bits out of the high half.
        writer.writeLong(this.created >>> 32);
        writer.writeLong(this.created & 0xFFFFFFFFL);
        writer.writeLong(this.modified >>> 32);
        writer.writeLong(this.modified & 0xFFFFFFFFL);
        writer.writeShort(this.xMin);
        writer.writeShort(this.yMin);
        writer.writeShort(this.xMax);
        writer.writeShort(this.yMax);
        writer.writeShort(this.macStyle);
        writer.writeShort(this.lowestRecPPEM);
        writer.writeShort(this.fontDirectionHint);
        // indexToLocFormat goes out through Conversions.toInt, followed by a constant zero short.
        // Every write must stay in the constructor's read order.
        writer.writeShort(Conversions.toInt(this.indexToLocFormat, 8));
        writer.writeShort((short) 0);
    }
    
}
