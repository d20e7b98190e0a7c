/*
 * Expands a compactly encoded 'VDMX' table into its plain fixed-size layout. decodeVdmx first
 * reads the header, the 4-byte ratio records and the offsets as bytes. For each group it then
 * reads per-height records as unary-and-sign bit codes through readVarint and rebuilds heights and
 * y bounds from those deltas. It checks that the input was consumed exactly and that the version
 * is 0 or 1, then writes every field into an array sized in advance. VdmxEntry and VdmxRatio are
 * value records with field-wise copy and equality.
 */
package app.forms.fonts.core;

import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.core.system.base.diagnostics.Assert;
import app.forms.runtime.core.system.InvalidOperationException;
import app.forms.runtime.core.system.ByteStream;
import app.forms.core.util.base.TypedCollection;

class VdmxDecoder
{
    /**
     * Decodes the 'VDMX' table from the font.
     * 
     */
    public static byte[] decodeVdmx(byte[] data)
    {
        ByteReader byteReader = new ByteReader(data);
        int version = byteReader.readUShort();
        int ratiosCount = byteReader.readUShort() & 0xffff;
        int groupsCount = byteReader.readUShort() & 0xffff;
        // The ratio records and their offsets are counted by groupsCount, while the groups array
        // below is counted by ratiosCount.
        VdmxRatio[] ratios = new VdmxRatio[groupsCount & 0xffff];
        for (int i = 0; i < (groupsCount & 0xffff); i++)
        {
            ratios[i] = new VdmxRatio();
            ratios[i].ratioY = byteReader.readByte();
            ratios[i].minBound = byteReader.readByte();
            ratios[i].ratioX = byteReader.readByte();
            ratios[i].maxBound = byteReader.readByte();
        }
        int[] offsets = new int[groupsCount & 0xffff];
        for (int i = 0; i < (groupsCount & 0xffff); i++)
        {
            offsets[i] = byteReader.readUShort();
        }
        RatioGroup[] groups = new RatioGroup[ratiosCount & 0xffff];
        // Both readers share the data: byteReader reads each group's fixed fields, the bit reader
        // is moved there for the records, and byteReader resumes where the bit reader stopped.
        BitReader bitReader = new BitReader(data, true);
        for (int j = 0; j < (ratiosCount & 0xffff); j++)
        {
            RatioGroup group = new RatioGroup();
            group.recordCount = byteReader.readUShort();
            groups[j] = group;
            // flog and flog2 multiply the height to predict yMax and yMin, so each record only
            // stores small deltas from those predictions.
            short flog = byteReader.readShort();
            short flog2 = byteReader.readShort();
            bitReader.seek(byteReader.getPosition());
            group.records = new VdmxEntry[group.recordCount];
            // Heights are delta-coded from 8, and the base rises by one after each record, so a
            // zero delta means the next height: deltas 0, 0, 2 give heights 8, 9, 12.
            int baseHeight = 8;
            for (int k = 0; k < (group.recordCount & 0xffff); k++)
            {
                byte heightDelta = readVarint(bitReader);
                byte yMaxDelta = readVarint(bitReader);
                byte yMinDelta = readVarint(bitReader);
                baseHeight = baseHeight + heightDelta;
                group.records[k] = new VdmxEntry();
                group.records[k].pixelHeight = baseHeight;
                // Adding 0x400 before dividing by 0x800 rounds the product over 2048 to nearest,
                // and the int cast truncates toward zero: flog 1024 at height 10 gives 11264 /
                // 2048 = 5.5, so 5, then yMaxDelta is added; yMin negates first, giving -5.
                group.records[k].yMax = (short)((int)(((double)flog * baseHeight + 0x400) / 0x800) + yMaxDelta);
                group.records[k].yMin = (short)((int)(-((double)flog2 * baseHeight + 0x400) / 0x800) + yMinDelta);
                if (k == 0)
                {
                    // The byte casts keep only the low 8 bits of the first and last heights.
                    group.startSize = (byte)baseHeight;
                }
                group.endSize = (byte)baseHeight;
                baseHeight++;
            }
            byteReader.seek(bitReader.getPosition());
        }
        // Any gap between the final read position and the data length throws before output is
        // built.
        if (byteReader.getPosition() != data.length)
        {
            throw new InvalidOperationException("Incorrect length of 'VDMX' table");
        }
        if ((0xffff & version) != 0 && (0xffff & version) != 1)
        {
            throw new ArgumentOutOfRangeException("Version of 'VDMX' table is incorrect");
        }
        // The sum is 6 header bytes, 4 per ratio record, 2 per offset, 4 per group header and 6
        // per record; one ratio and one group of 3 records need 6 + 4 + 2 + 4 + 18 = 34 bytes.
        int length = 2 * 3 + groupsCount * 4 + groupsCount * 2 + ratiosCount * 4;
        for (int i1 = 0; i1 < (ratiosCount & 0xffff); i1++)
        {
            length += ArrayBase.asArray(groups[i1].records).getTotalLength() * 6;
        }
        byte[] res = new byte[length];
        BufferWriter byteWriter = new BufferWriter(res);
        byteWriter.writeUShort(version);
        byteWriter.writeUShort(ratiosCount);
        byteWriter.writeUShort(groupsCount);
        for (int i1 = 0; i1 < (groupsCount & 0xffff); i1++)
        {
            VdmxRatio record = ratios[i1].copy();
            byteWriter.writeByte(record.ratioY);
            byteWriter.writeByte(record.minBound);
            byteWriter.writeByte(record.ratioX);
            byteWriter.writeByte(record.maxBound);
        }
        for (int i1 = 0; i1 < (groupsCount & 0xffff); i1++)
        {
            // Offsets are written exactly as read, not recomputed.
            byteWriter.writeUShort(offsets[i1]);
        }
        for (int i1 = 0; i1 < (ratiosCount & 0xffff); i1++)
        {
            RatioGroup record2 = groups[i1];
            byteWriter.writeUShort(record2.recordCount);
            byteWriter.writeByte(record2.startSize);
            byteWriter.writeByte(record2.endSize);
            for (int i2 = 0; i2 < ArrayBase.asArray(record2.records).getTotalLength(); i2++)
            {
                VdmxEntry record3 = record2.records[i2].copy();
                byteWriter.writeUShort(record3.pixelHeight);
                byteWriter.writeShort(record3.yMax);
                byteWriter.writeShort(record3.yMin);
            }
        }
        // Ties the bytes actually written to the precomputed length.
        Assert.assertTrue(byteWriter.getPosition() == length, "Incorrect length of output data in 'VDMX' decoder");
        return res;
    }

    /**
     * Reads a value from the 'VDMX' table.
     * 
     */
    private static byte readVarint(BitReader reader)
    {
        // Counts 1-bits up to the first 0 as the magnitude, and a nonzero magnitude is followed by
        // one sign bit where 0 means negative: bits 1,1,0,0 give -2, bits 1,0,1 give 1, and a lone
        // 0 gives 0 without a sign bit.
        int res = 0;
        while (reader.readBit())
        {
            res = res + 1;
            // The byte cast wraps the count once more than 127 ones are read.
            res = (byte)res;
        }
        if (res != 0 && !reader.readBit())
        {
            res = (byte)-res;
        }
        return (byte)res;
    }
    
    /**
     * Table VDMX record.
     * 
     */
    static final class VdmxEntry extends TypedCollection<VdmxEntry>    
    {        
        public int pixelHeight;
        
        public short yMax;
        
        public short yMin;
        
        public VdmxEntry()
        {
        }
        
        /**
         * produce and clone both return a fresh copy built by copyInto, never this instance.
         */
        @Override    
        public final Object produce()
        {        
            return copy();        
        }     

        /**
         * Copies the contents of this VDMX record into the provided VDMX
         * record.
         * 
         */
        private void copyInto(VdmxEntry rec2)
        {
            rec2.pixelHeight = pixelHeight;
            rec2.yMax = yMax;
            rec2.yMin = yMin;
        }
        
        /**
         * Creates a copy of this VDMX record.
         * 
         */
        public final VdmxEntry copy()
        {
            VdmxEntry rec2 = new VdmxEntry();
            copyInto(rec2);
            return rec2;
        }
        
        @Override    
        public final Object clone()
        {        
            return copy();        
        }   

        /**
         * Checks that the provided VDMX record is identical.
         * 
         */
        @Override    
        public final boolean equals(Object obj)
        {        
            // Null compares unequal and the same instance equal; otherwise all three fields must
            // match.
            if (ByteStream.isSameReference(null, obj))
            {
                return false;
            }
            if (ByteStream.isSameReference(this, obj))
            {
                return true;
            }
            if (!(obj instanceof VdmxEntry))
            {
                return false;
            }        
            VdmxEntry rec2 = (VdmxEntry)obj;
            return rec2.pixelHeight == pixelHeight && rec2.yMax == yMax && rec2.yMin == yMin;        
        }
    }
    
    /**
     * Table VDMX ratio record.
     * 
     */
    static final class VdmxRatio extends TypedCollection<VdmxRatio>    
    {        
        public byte ratioX;
        
        public byte ratioY;
        
        public byte minBound;
        
        public byte maxBound;
        
        public VdmxRatio()
        {
        }
        
        @Override    
        public final Object produce()
        {        
            return copy();        
        }      

        /**
         * Copies the contents of this VDMX ratio record into the provided VDMX
         * ratio record.
         * 
         */
        private void copyInto(VdmxRatio rec2)
        {
            rec2.ratioY = ratioY;
            rec2.minBound = minBound;
            rec2.ratioX = ratioX;
            rec2.maxBound = maxBound;
        }
        
        /**
         * Creates a copy of this VDMX ratio record.
         * 
         */
        public final VdmxRatio copy()
        {
            VdmxRatio rec2 = new VdmxRatio();
            copyInto(rec2);
            return rec2;
        }
        
        @Override    
        public final Object clone()
        {        
            return copy();        
        }   

        /**
         * Checks that the provided VDMX ratio record is identical.
         * 
         */
        @Override    
        public final boolean equals(Object obj)
        {        
            // As in VdmxEntry, equality needs all four byte fields to match.
            if (ByteStream.isSameReference(null, obj))
            {
                return false;
            }
            if (ByteStream.isSameReference(this, obj))
            {
                return true;
            }
            if (!(obj instanceof VdmxRatio))
            {
                return false;
            }        
            VdmxRatio rec2 = (VdmxRatio)obj;
            return rec2.ratioY == ratioY && rec2.minBound == minBound && rec2.ratioX == ratioX && rec2.maxBound == maxBound;        
        }
    }

    /**
     * Group of VDMX records.
     * 
     */
    static final class RatioGroup    
    {        
        /**
         * startSize and endSize hold the first and last decoded heights, while recordCount is
         * taken straight from the input.
         */
        public byte startSize;           
        public byte endSize;      
        public int recordCount;
        public VdmxEntry[] records;
        
        private RatioGroup()
        {
        }
    }
}
