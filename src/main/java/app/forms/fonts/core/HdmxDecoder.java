/*
 * Rebuilds an hdmx table from a compact form whose per-glyph widths are predicted from hmtx
 * advances and then corrected by bit-coded deltas. The header and each record's pixel size and
 * maximum width are read with ByteReader, then a BitReader picks up at the same position to read
 * the corrections. Output keeps the 8-byte header and writes each record as pixel size, maximum
 * width and one width per glyph, padded to a multiple of 4 bytes.
 */
package app.forms.fonts.core;

import app.forms.core.util.base.TypedCollection;
import app.forms.runtime.core.system.InvalidOperationException;
import app.forms.runtime.core.system.ByteStream;

class HdmxDecoder {

    public static byte[] decode(HmtxTable hmtxTable, byte[] data, int numGlyphs, int unitsPerEm) {

        ByteReader reader = new ByteReader(data);

        int version = reader.readUShort();
        int numRecords = reader.readUShort();
        long sizeDeviceRecord = reader.readIntParts();

        HdmxRecord[] records = new HdmxRecord[numRecords & 0xFFFF];

        for (int i = 0; i < records.length; ++i) {

            HdmxRecord record = new HdmxRecord();
            record.pixelSize = reader.readByte();
            record.maxWidth = reader.readByte();

            records[i] = record;
        }

        BitReader decoder = new BitReader(data, true);
        decoder.seek(reader.getPosition());

        byte count = 0;
        boolean bit;

        int delta;

        int rounded = 0;

        // Record size is numGlyphs plus 2 rounded up to a multiple of 4, since + binds tighter
        // than &: 5 glyphs give (5+2+3) & ~3 = 8.
        int memorySize = (numGlyphs & 0xFFFF) + 2 + 4 - 1 & ~(4 - 1);
       int totalSize = records.length * memorySize + 8;

        byte [] memory = new byte[totalSize];

        // The 8-byte header is copied unchanged
        for (delta = 0; delta < 8; ++delta) {
            memory[delta] = data [delta];
        }

        byte mx = 0;
        byte my = 0;

        for (int j = 0; j < records.length; ++j) {

            mx = records[j].pixelSize;
            my = records[j].maxWidth;

            memory[delta] = mx;
            memory[delta + 1] = my;

            delta += 2;


            for (int i = 0; i < (numGlyphs & 0xFFFF) ; ++i) {

                count = 0;

                double fraction = (records[j].pixelSize & 0xFF)* 64d;
                int advanceWidth = hmtxTable.getAdvanceWidth(i) &  0xFFFF;

                 // Predicted width is the advance scaled to pixelSize and rounded: pixelSize 12,
                 // advance 1000 and unitsPerEm 2048 give ((768000 + 1024) / 2048 + 32) / 64 =
                 // 6.37, floored to 6.
                 rounded = (int)Math.floor(((fraction * advanceWidth + (double)(unitsPerEm & 0xFFFF)  / 2d) / (double)((unitsPerEm & 0xFFFF)) + 32) / 64);

                // Correction is stored as a run of set bits followed by a sign bit
                while (true) {

                    bit = decoder.readBit();

                    if (!bit) break;
                    count = (byte)((int)count + 1);
                }

                // A zero sign bit makes the correction negative, so bits 1 1 0 0 give -2; a run of
                // zero length reads no sign bit.
                if (count !=0){
                    bit = decoder.readBit();
                    if (!bit) {

                        count = (byte)-count;

                    }
                }

                // Bytes past numGlyphs in the record stay zero as padding.
                memory[delta + i] = (byte)(rounded + count);
            }

            // With the 2 bytes added above, delta moves by exactly the record size.
            delta += ((numGlyphs & 0xFFFF) + 2 + 4 - 1 & ~(4 - 1)) - 2;

           
        }


        if (delta != totalSize) {

            throw new InvalidOperationException("Incorrect length of output data in 'hdmx' decoder");
        }
        return memory;
    }


    /**
     * Pixel size and maximum width for one device record; clone and produce return field copies
     * and equals compares both fields.
     */
    static final class HdmxRecord extends TypedCollection<HdmxRecord> {

        public HdmxRecord() {
        }

        private void copyTo(HdmxRecord other) {
            other.pixelSize = pixelSize;
            other.maxWidth = maxWidth;
        }


        private HdmxRecord newCopy() {
            HdmxRecord copy = new HdmxRecord();
            copyTo(copy);
            return copy;
        }

        @Override
        public final Object clone() {

            return this.newCopy();
        }

        @Override
        public final boolean equals(Object obj) {

            if (ByteStream.isSameReference(null, obj)) return false;
            if (ByteStream.isSameReference(this, obj)) {return true;}
            if (!(obj instanceof HdmxRecord)) return false;

            HdmxRecord typed = (HdmxRecord)obj;

            return (typed.pixelSize == this.pixelSize && typed.maxWidth == this.maxWidth);

        }



        @Override
        public final Object produce() {
            return newCopy();
        }

        public byte pixelSize;
        public byte maxWidth;

    }
}
