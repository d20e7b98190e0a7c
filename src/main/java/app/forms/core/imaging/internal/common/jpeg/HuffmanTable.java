/*
 * Holds one JPEG Huffman table. The spec byte packs the table class in its high nibble and the id
 * in its low nibble, counts[1..16] gives the number of codes of each bit length, and values lists
 * the symbols in code order. build derives the canonical codes, per-length decode limits,
 * per-symbol code and size lookups, and an 8-bit prefix table for short codes. readTables parses
 * every table of one segment and builds each; writeTables serialises several tables into one
 * segment and marks each as done.
 */
package app.forms.core.imaging.internal.common.jpeg;

import app.lib.base.core.annotation.ClassMarker;
import app.forms.core.collections.ResizableList;
import imaging.sdk.core.framework.internal.shared.processing.ObjectCloner;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.runtime.platform.io.ByteArraySource;

import java.util.Arrays;

@ClassMarker
public class HuffmanTable {
    public int[] getValPtrs() {
        return this.valPtrs;
    }

    public byte getTableClass() {
        // For spec 0x11 the class is 1 and the id is 1.
        return (byte) ((this.spec & 255) >> 4);
    }

    private byte[] huffSizes;
    private int count;
    private boolean done;
    private byte[] values = new byte[256];

    public byte spec;

    public byte getId() {
        return (byte) (this.spec & 255 & 15);
    }

    public int[] getFastValue() {
        return this.fastValue;
    }

    private int[] valPtrs;

    public int[] getCodes() {
        return this.codes;
    }

    public void setClass(byte param) {
        // ORs into the high nibble without clearing it first, so the high nibble must still be
        // zero, as it is on a new object.
        this.spec = (byte) (((param & 255) << 4) | (this.spec & 255));
    }

    private int[] codes;

    public byte[] getValues() {
        return this.values;
    }

    private byte[] counts;

    public void setId(byte param) {
        // Keeps the class nibble and replaces the id; ids above 15 would spill into the class
        // bits.
        this.spec = (byte) ((param & 255) | (this.spec & 255 & 240));
    }

    private short[] shortCodes;

    public int[] getFastCode() {
        return this.fastCode;
    }

    public int[] getMaxCodes() {
        return this.maxCodes;
    }

    public int[] getFastSize() {
        return this.fastSize;
    }

    private int[] fastCode = new int[256];

    public int[] getFastBits() {
        return this.fastBits;
    }

    private int[] fastSize = new int[256];

    public HuffmanTable copy() {
        return (HuffmanTable) ObjectCloner.deepCopy(this);
    }

    private int[] maxCodes;

    public void setCounts(byte[] param) {
        this.counts = param;
    }

    public HuffmanTable() {
        // Index 0 is unused; code lengths 1 to 16 use indices 1 to 16.
        this.counts = new byte[17];
    }

    public HuffmanTable(byte param, byte param2, byte[] byteArray, byte[] val) {
        setId(param2);
        setClass(param);
        this.counts = byteArray;
        this.values = val;
        build();
    }

    private int[] fastBits = new int[256];

    public boolean isDone() {
        return this.done;
    }

    private int[] fastValue = new int[256];

    public void build() {
        int total = 0;
        for (int di = 1; di <= 16; di++) {
            total += this.counts[di] & 255;
        }
        if (total > 256 || total > this.values.length) {
            throw new IllegalArgumentException("Invalid Huffman table");
        }

        // 257 entries leave room for the terminating zero after the maximum of 256 symbols. Counts
        // of one 2-bit and two 3-bit codes give sizes 2, 3, 3, 0.
        byte[] huffmanSizes = new byte[257];
        int k = 0;
        int count;
        for (int di = 1; di <= 16; di++) {
            count = this.counts[di] & 255;
            int j = 1;
            while (j <= count) {
                huffmanSizes[k] = (byte) di;
                j++;
                k++;
            }
        }
        huffmanSizes[k] = 0;
        this.huffSizes = huffmanSizes;
        this.count = k;

        int[] huffmanCodes = new int[257];
        k = 0;
        int code = 0;
        // Canonical assignment: codes of one length are consecutive, and the code is shifted left
        // when moving to the next length. Sizes 2, 3, 3 give codes 0, 2 and 3. An empty table
        // leaves the loop unentered.
        int si = huffmanSizes[0] & 255;

        while (huffmanSizes[k] != 0) {
            while ((huffmanSizes[k] & 255) == si) {
                huffmanCodes[k] = code;
                code += 1;
                k += 1;
            }
            // A code beyond 2^si means more codes of this length exist than si bits can hold.
            if (code > (1 << si)) {
                throw new IllegalArgumentException("Invalid Huffman table");
            }
            code = code << 1;
            si += 1;
        }
        this.codes = huffmanCodes;

        int i;
        this.shortCodes = new short[18];
        int[] maxd = new int[18];
        int[] valptr = new int[18];
        int[] codeTable = this.codes;
        byte[] countTable = this.counts;
        k = 0;
        i = 1;
        while (i <= 16) {
            if (countTable[i] != 0) {
                // valPtrs[len] is the index of the first symbol of that length minus its code, so
                // a code's symbol index is code + valPtrs[len]. maxCodes[len] is the largest code
                // of that length, or -1 when there is none. In the example above, length 3 gets
                // pointer 1 - 2 = -1 and maximum 3, so code 3 maps to index 2.
                valptr[i] = k - codeTable[k];
                k += countTable[i] & 255;
                maxd[i] = codeTable[k - 1];
            } else {
                maxd[i] = -1;
            }

            i += 1;
        }

        // Sentinel larger than any code at length 17.
        maxd[17] = Integer.MAX_VALUE;
        this.maxCodes = maxd;
        this.valPtrs = valptr;
        // Indexed by symbol value, not by position; symbols absent from the table keep size 0, and
        // a symbol listed twice keeps its last code.
        this.fastCode = new int[257];
        this.fastSize = new int[257];

        for (int i2 = 0; i2 < this.count; i2++) {
            int count2 = this.values[i2] & 255;
            this.fastCode[count2] = this.codes[i2];
            this.fastSize[count2] = this.huffSizes[i2] & 255;
        }

        int codes = 0;
        // Only fastBits is cleared, so a fastValue entry means something only where fastBits is
        // nonzero, that is, where the prefix starts a code of at most 8 bits.
        Arrays.fill(this.fastBits, 0);

        // Every 8-bit prefix of a code up to 8 bits long maps directly to its size and value.
        for (i = 1; i <= 8; i++) {
            k = this.counts[i] & 255;

            for (int j3 = 1; j3 <= k; j3++) {
                // A 3-bit code 2 fills 32 prefixes, 64 to 95, with size 3 and its symbol.
                int h = this.codes[codes] << (8 - i);
                int lim = 1 << (8 - i);

                while (lim > 0) {
                    this.fastBits[h] = (short) i;
                    this.fastValue[h] = this.values[codes] & 255;
                    h++;
                    lim--;
                }

                codes++;
            }
        }
    }

    public static void writeTables(ShortBitWriter writer, HuffmanTable[] dhts) {
        ByteArraySource buffer = new ByteArraySource();
        try {
            // 0xFF 0xC4, the Huffman table marker.
            writer.writeByte((byte) -1);
            writer.writeByte((byte) -60);

            // The tables are buffered first because the segment length must precede their content.
            for (HuffmanTable table : dhts) {
                buffer.writeByte(table.spec);
                int total = 0;

                for (int i = 1; i <= 16; i++) {
                    buffer.writeByte(table.counts[i]);
                    total += table.counts[i] & 255;
                }

                for (int i = 0; i < total; i++) {
                    buffer.writeByte(table.values[i]);
                }

                table.done = true;
            }

            // The length includes its own two bytes.
            writer.writeShort(Conversions.toUnsignedShort(buffer.getLength() + 2L, 11));
            writer.writeBytes(buffer.toByteArray());
        } finally {
            // The buffer is disposed even when writing throws.
            buffer.dispose();
        }
    }

    public static HuffmanTable[] readTables(JpegByteReader reader) {
        ResizableList<HuffmanTable> tables = new ResizableList<>();
        int[] lengthOut = new int[1];
        reader.readUShort(lengthOut);
        int length = lengthOut[0];

        // The offset starts at 2 to account for the length field. Each table consumes 1 + 16 +
        // total bytes, so a segment of length 31 holds one table with 12 symbols.
        for (int offset = 2; offset < length; ) {
            HuffmanTable table = new HuffmanTable();
            int[] specOut = new int[1];
            reader.readUByte(specOut);
            table.spec = (byte) specOut[0];
            offset++;
            int total = 0;

            for (int i = 1; i <= 16; i++) {
                int[] countOut = new int[1];
                reader.readUByte(countOut);
                table.counts[i] = (byte) countOut[0];
                total += table.counts[i] & 255;
            }

            // values holds 256 entries, the most a table may list.
            if (total > table.values.length) {
                throw new IllegalArgumentException("Invalid Huffman table");
            }

            offset += 16;

            for (int i = 0; i < total; i++) {
                int[] valueOut = new int[1];
                reader.readUByte(valueOut);
                table.values[i] = (byte) valueOut[0];
            }

            offset += total;
            table.build();
            tables.addItem(table);
        }

        return tables.toArray(new HuffmanTable[0]);
    }
}
