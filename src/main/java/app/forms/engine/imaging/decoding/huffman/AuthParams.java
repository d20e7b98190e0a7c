/*
 * Decodes Huffman-coded symbols from a BitReader, using code lengths read from the same stream.
 * readSimpleCodes or readCodeLengths must run before readSymbol. readCodeLengths first reads the
 * lengths of a 19-symbol code-length code and decodes the real lengths with it through a second
 * instance; buildCodes then turns those lengths into canonical codes. buildFromLengths and
 * buildTables pack the codes into one flat TableEntry array: an 8-bit root table followed by
 * sub-tables for longer codes. readSymbol decodes each symbol from that array, or from the one or
 * two stored symbols when the code is simple.
 */
package app.forms.engine.imaging.decoding.huffman;

import app.forms.runtime.system.core.convert.ByteStream;

import app.forms.imaging.formats.webp.codec.BitReader;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.core.media.video.render.pipeline.image.CodeLengthOrder;
import app.core.lib.engine.exceptions.PdfArgumentException;
import app.forms.lib.imaging.internal.core.numeric.Primitives;
import app.forms.lib.imaging.internal.core.numeric.UnsignedInt;

import java.util.Comparator;

public class AuthParams {
    /**
     * Non-zero when the code has one or two symbols kept in symbols; these are decoded without the
     * table.
     */
    private int simple;
    /**
     * Root table at index 0 with sub-tables appended after it; a link entry's value is the index
     * where its sub-table starts.
     */
    private TableEntry[] table;
    /**
     * In simple mode this is 1 or 2; after canonical building it is the count of symbols with a
     * non-zero length.
     */
    private int numSymbols;
    private final BitReader reader;
    private short[] symbols;

    /**
     * Orders Actions by their left-aligned codes, larger codes first under the Comparator
     * contract. Each code is shifted right one bit so both values stay below 2^31; their unsigned
     * difference wraps modulo 2^32, and the int cast restores the correct sign.
     */
    public static class CodeComparator implements Comparator {
        @Override
        public int compare(Object obj0, Object obj1) {
            Action action0 = (Action) obj0;
            Action action1 = (Action) obj1;


            return (int) UnsignedInt.toLong(UnsignedInt.subtract(UnsignedInt.shiftRight(action1.getTable(), 1), UnsignedInt.shiftRight(action0.getTable(), 1)));
        }
    }

    public AuthParams(BitReader _reader) {
        this.reader = _reader;
        this.symbols = new short[2];
    }

    /**
     * Turns per-symbol code lengths into canonical codes and builds the decode table. With no used
     * symbol the maximum length is 0 and the method throws, and lengths above 15 also throw.
     * Exactly one used symbol switches to simple mode, so that symbol is decoded without reading
     * any bits.
     */
    private int buildCodes(int[] lengths, int alphabetSize) {
        int i = 0;
        int count = 0;
        int first = 0;
        // The scan stops at the second non-zero length; if it reaches the end instead, i is reset
        // to the index of the only used symbol.
        while (true) {
            if (i >= alphabetSize) {
                i = first;
                break;
            } else if (lengths[i] > 0) {
                count++;
                if (count > 1) {
                    break;
                }
                first = i;
                i++;
            } else {
                i++;
            }
        }
        // A single used symbol needs no code bits
        if (count == 1) {
            this.numSymbols = 1;
            getSymbols()[0] = ByteStream.toInt16Checked(i);
            this.simple = 1;
            return 0;
        }
        int maxCodeLength = 0;
        for (i = 0; i < alphabetSize; i++) {
            maxCodeLength = Primitives.max(maxCodeLength, lengths[i]);
        }
        if (maxCodeLength == 0 || maxCodeLength > 15) {
            throw new PdfArgumentException("Error build canonical: incorrect MaxCodeLength");
        }
        // Codes are handed out by length and then by symbol index, with curCode doubled after each
        // length. For lengths {2,1,3,3}, symbol 1 gets 0, symbol 0 gets 10, and symbols 2 and 3
        // get 110 and 111.
        int curCode = 0;
        short[] nextCode = new short[alphabetSize];
        this.numSymbols = 0;
        for (int len = 1; len <= maxCodeLength; len++) {
            for (int sym = 0; sym < alphabetSize; sym++) {
                if (lengths[sym] == len) {
                    nextCode[sym] = (short) curCode;
                    this.numSymbols++;
                    curCode++;
                }
            }
            curCode <<= 1;
        }
        if (this.numSymbols == 0) {
            throw new PdfArgumentException("Error build canonical: incorrect symbol count");
        }
        buildFromLengths(nextCode, lengths);
        this.simple = 0;
        return 0;
    }

    /**
     * Appends a table of 2^depth entries to the end of table and fills it from c Actions starting
     * at offs. Codes that share a depth-bit prefix must be adjacent so they can be grouped into
     * one sub-table. Returns the index where the new table starts, which is 0 for the first build.
     */
    private int buildTables(Action[] obj, int c, int depth, int offs) {
        int i;
        int prevSize = getTable() != null ? getTable().length : 0;
        int newSize = prevSize + (1 << depth);
        if (getTable() == null) {
            this.table = new TableEntry[newSize];
        } else if (getTable().length < newSize) {
            // The array is wrapped so that the resized result is read back from tmp[0].
            TableEntry[][] tmp = new TableEntry[][]{this.table};
            ArrayBase.resize(tmp, newSize);
            this.table = tmp[0];
        }


        // Entries that no code covers keep bits 0 and value -1; bits 0 also marks a slot as free
        // for the overlap check below.
        for (i = prevSize; i < newSize; i++) {
            getTable()[i] = new TableEntry();
            getTable()[i].setBits((short) 0);
            getTable()[i].setValue((short) -1);
        }
        i = 0;
        while (true) {
            if (i >= c) {
                break;
            }


            byte bitLen = obj[offs + i].getBitLength();
            UnsignedInt code = obj[offs + i].getTable();
            short val = obj[offs + i].getValue();
            if ((bitLen & 255) > depth) {
                // Codes sharing this prefix go into a sub-table linked from the current level
                byte newDepth = (byte) ((bitLen & 255) - (ByteStream.toByteChecked(depth) & 255));
                int shiftAmount = 32 - depth;
                UnsignedInt key = UnsignedInt.shiftRight(code, shiftAmount);
                obj[offs + i].setBitLength(newDepth);
                obj[offs + i].setTable(UnsignedInt.shiftLeft(code, depth));
                // Later Actions join the group while they still have bits left and share the same
                // key, and newDepth grows to the longest remainder.
                int k = i + 1;
                while (k < c) {

                    byte newRem = (byte) ((obj[offs + k].getBitLength() & 255) - depth);
                    if ((newRem & 255) <= 0) {
                        break;
                    }
                    obj[offs + k].getTable().copyTo(code);
                    if (UnsignedInt.notEquals(UnsignedInt.shiftRight(code, shiftAmount), key)) {
                        break;
                    }
                    obj[offs + k].setBitLength(newRem);
                    obj[offs + k].setTable(UnsignedInt.shiftLeft(code, depth));
                    newDepth = (byte) Primitives.max(newDepth & 255, newRem & 255);
                    k++;
                }
                // Sub-table size is capped at depth bits. Lengths from buildCodes are at most 15,
                // so remainders are at most 7 and a sub-table never nests again. Example: a lone
                // 10-bit code whose top 8 bits are 0x53 sets root entry 0x53 to bits -2 and links
                // it to a 4-entry sub-table.
                byte maxLen = (byte) Primitives.min(newDepth & 255, depth);
                UnsignedInt keyCopy = key.copy();
                TableEntry link = getTable()[(int) UnsignedInt.toLong(UnsignedInt.add(UnsignedInt.fromInt(prevSize), keyCopy))];
                link.setBits(ByteStream.toInt16Checked(-(maxLen & 255)));
                int l = buildTables(obj, k - i, maxLen & 255, offs + i);
                if (l < 0) {
                    return l;
                }
                // The link's value is the start index returned by the recursive call.
                getTable()[(int) UnsignedInt.toLong(UnsignedInt.add(UnsignedInt.fromInt(prevSize), keyCopy))].setValue(ByteStream.toInt16Checked(l));
                // Skips the Actions that the sub-table consumed.
                i = k - 1;
            } else {
                // A code of bitLen bits fills every slot whose top bitLen bits match it, which is
                // 2^(depth-bitLen) consecutive entries. Example at depth 8: the code 10 fills
                // slots 128 to 191.
                UnsignedInt code2 = UnsignedInt.shiftRight(code, 32 - depth);
                int j = 1 << (depth - (bitLen & 255));
                for (int k = 0; k < j; k++) {
                    // A slot that already holds bits means two codes overlap, so the lengths do
                    // not form a prefix code.
                    if (getTable()[(int) UnsignedInt.toLong(UnsignedInt.add(UnsignedInt.fromInt(prevSize), code2))].getBits() != (short) 0) {
                        throw new PdfArgumentException("Error table build: incorrect codes");
                    }
                    getTable()[(int) UnsignedInt.toLong(UnsignedInt.add(UnsignedInt.fromInt(prevSize), code2))].setBits((short) (bitLen & 255));
                    getTable()[(int) UnsignedInt.toLong(UnsignedInt.add(UnsignedInt.fromInt(prevSize), code2))].setValue(ByteStream.toInt16Checked((int) val));
                    UnsignedInt.increment(code2);
                }
            }
            i++;
        }
        return prevSize;
    }

    /**
     * Wraps each used symbol's code in an Action, left-aligned in 32 bits, and then builds an
     * 8-bit root table with sub-tables. Symbols of length 0 are skipped. Sorting puts codes that
     * share their top 8 bits next to each other, which buildTables relies on to group them.
     */
    public void buildFromLengths(short[] code, int[] length) {
        int i = 0;
        int count = 0;
        int size = code.length;
        Action[] values = new Action[size];


        for (i = 0; i < code.length; i++) {
            values[i] = new Action();
        }
        i = 0;
        while (true) {
            if (i < code.length) {


                byte bitLength = (byte) length[i];
                values[count].setBitLength(bitLength);
                if ((values[count].getBitLength() & 255) > 8) {
                    values[count].setTable(UnsignedInt.fromInt((int) code[i]));
                    // Left-aligning puts the first code bit at bit 31, so the top depth bits of
                    // any code form a table index; the 3-bit code 110 becomes 0xC0000000.
                    values[count].setTable(UnsignedInt.shiftLeft(values[count].getTable(), 32 - (values[count].getBitLength() & 255)));
                    values[count].setValue((short) i);
                    count++;
                }
                i++;
            } else {
                // Codes longer than the 8-bit root table come first, sorted with CodeComparator
                CodeComparator comparator = new CodeComparator();
                ArrayBase.sortSegment(ArrayBase.asArray(values), 0, count, comparator);


                // Codes of 1 to 8 bits follow in symbol order; count < size stops once every slot
                // is filled.
                for (i = 0; i < code.length && count < size; i++) {


                    byte bitLength2 = (byte) length[i];
                    values[count].setBitLength(bitLength2);
                    if ((values[count].getBitLength() & 255) != 0 && (values[count].getBitLength() & 255) <= 8) {
                        values[count].setTable(UnsignedInt.fromInt((int) code[i]));
                        values[count].setTable(UnsignedInt.shiftLeft(values[count].getTable(), 32 - (values[count].getBitLength() & 255)));
                        values[count].setValue((short) i);
                        count++;
                    }
                }
                buildTables(values, count, 8, 0);
                return;
            }
        }
    }

    /**
     * Reads a full code in two stages: the lengths of a 19-symbol code-length code, which codeTree
     * decodes, and then up to alphabetSize symbol lengths that build this instance's table. Always
     * returns 0; malformed input throws PdfArgumentException.
     */
    public int readCodeLengths(int alphabetSize) {


        AuthParams codeTree = new AuthParams(this.reader);
        int[] codeLengths = new int[19];
        // Between 4 and 19 lengths are read, 3 bits each, in the CodeLengthOrder.order sequence;
        // any entries not read stay 0.
        int numCodes = this.reader.readBitsInt(4) + 4;
        if (numCodes > 19) {
            throw new PdfArgumentException("Error code normal: incorrect numcodes");
        }
        for (int i = 0; i < numCodes; i++) {
            codeLengths[CodeLengthOrder.order[i]] = this.reader.readBitsInt(3);
        }
        codeTree.buildCodes(codeLengths, 19);
        int[] lengths = new int[alphabetSize];
        int maxSymbol = alphabetSize;
        // Sets an optional limit on how many code-length symbols are read: the field is 2, 4, and
        // so on up to 16 bits wide, and the limit is its value plus 2.
        if (this.reader.readBit()) {
            int bits = (this.reader.readBitsInt(3) * 2) + 2;
            int maxSymbol2 = this.reader.readBitsInt(bits) + 2;
            if (maxSymbol2 > alphabetSize) {
                throw new PdfArgumentException("Error code normal: maxSymbol > alphabetSize");
            }
            maxSymbol = maxSymbol2;
        }
        int pos = 0;
        int num = 0;
        // Starts at 8, so a 16 that appears before any non-zero length repeats 8.
        int prevLen = 8;
        // maxSymbol drops by one for each symbol read, repeat codes included, so it limits symbols
        // rather than positions; positions that are never reached stay 0.
        while (pos < alphabetSize && maxSymbol != 0) {
            num = maxSymbol - 1;
            int symbol = codeTree.readSymbol();
            int value;
            int num2;
            if (symbol < 16) {
                int pos2 = pos + 1;
                lengths[pos] = symbol;
                if (symbol > 0) {
                    prevLen = symbol;
                }
                pos = pos2;
            } else {
                // 16 repeats the previous non-zero length, 17 and 18 repeat zero
                switch (symbol) {
                    case 16:
                        value = prevLen;
                        // Repeat counts are 3 to 6 here, 3 to 10 for 17, and 11 to 138 for 18.
                        num2 = this.reader.readBitsInt(2) + 3;
                        break;
                    case 17:
                        value = 0;
                        num2 = this.reader.readBitsInt(3) + 3;
                        break;
                    case 18:
                        value = 0;
                        num2 = this.reader.readBitsInt(7) + 11;
                        break;
                    // Any other symbol writes nothing.
                    default:
                        value = 0;
                        num2 = 0;
                        break;
                }
                // Rejects runs past the end; for example, pos 250 followed by 18 with a count of
                // 11 fails for a 256-symbol alphabet.
                if (pos + num2 > alphabetSize) {
                    throw new PdfArgumentException("Error code normal: symbol+repeat> alphabetSize");
                }
                int repeat = num2;
                while (true) {
                    int remaining = repeat - 1;
                    if (repeat <= 0) {
                        break;
                    }
                    int pos3 = pos + 1;
                    lengths[pos] = value;
                    pos = pos3;
                    repeat = remaining;

                }
            }
            maxSymbol = num;

        }
        // The decoded lengths become this instance's own code, and codeTree is no longer used.
        buildCodes(lengths, alphabetSize);
        return 0;
    }

    public TableEntry[] getTable() {
        return this.table;
    }

    /**
     * Decodes one symbol. With a table, the next 8 bits pass through CodeLengthOrder.bitReverse to
     * index the root table, whose entries are keyed by the top bits of left-aligned codes.
     * readBitVector then advances by the matched entry's bits.
     */
    public int readSymbol() {
        if (this.simple != 0) {
            if (this.numSymbols == 1) {
                return getSymbols()[0];
            }
            // With two simple symbols, one bit chooses between them.
            return getSymbols()[this.reader.readBitsInt(1)];
        }
        long index = this.reader.readBitsIntFlag(8, true) & 0xffffffffL;
        byte[] reverse = CodeLengthOrder.bitReverse;
        int entry = (int) (reverse[(int) index] & 0xffL);
        short n = getTable()[entry].getValue();
        short bits = getTable()[entry].getBits();
        if (bits < (short) 0) {
            // Negative bits: the root entry links to a sub-table of -bits bits starting at n
            this.reader.readBitVector(8);
            int n3 = -bits;
            // Reads -bits more bits, maps them through the same table and shifts right by 8 - n3
            // to keep n3 bits, then adds the sub-table start n.
            long l11 = ((reverse[(int) (this.reader.readBitsIntFlag(n3, true) & 0xffffffffL)] & 0xff) >> 8 - n3) + n & 0xffffffffL;
            int subEntry = (int) l11;
            n = getTable()[subEntry].getValue();
            bits = getTable()[subEntry].getBits();
        }
        // The bit count here is the full code length for a root hit, or the length remaining after
        // the 8 root bits for a sub-table hit.
        this.reader.readBitVector(bits);
        return n;
    }

    /**
     * Reads a one- or two-symbol code: one bit gives the count, a flag bit selects a 1-bit or
     * 8-bit first symbol, and the second symbol takes 8 bits.
     */
    public void readSimpleCodes() {
        this.numSymbols = this.reader.readBitsInt(1) + 1;
        if (this.reader.readBit()) {
            getSymbols()[0] = (short) this.reader.readBitsInt(8);
        } else {
            getSymbols()[0] = ByteStream.toInt16Checked(this.reader.readBitsInt(1));
        }
        if (this.numSymbols == 2) {
            getSymbols()[1] = ByteStream.toInt16Checked(this.reader.readBitsInt(8));
        }
        this.simple = 1;
    }

    public short[] getSymbols() {
        return this.symbols;
    }
}
