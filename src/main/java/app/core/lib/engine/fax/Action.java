package app.core.lib.engine.fax;

import app.forms.core.internal.platform.system.io.AbstractStream;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * CCITT fax decoder (ITU-T T.4 and T.6) with the CCITTFaxDecode parameters: K below 0 is pure
 * two-dimensional (Group 4) coding, 0 one-dimensional (Group 3), above 0 mixed, each row tagged
 * by one bit. process() decodes the whole input into packed rows, one bit a pixel, most
 * significant bit first, each row padded to whole bytes; a black pixel is 1 when blackIs1 is set
 * and 0 otherwise. Decoding stops at the end of the data, at the end-of-block mark, after Rows
 * rows (when above 0), or at a code that is not valid.
 */
public final class Action {
    public static final String[] WHITE_TERMINATING = {
        "00110101", "000111", "0111", "1000", "1011", "1100", "1110", "1111", "10011", "10100",
        "00111", "01000", "001000", "000011", "110100", "110101", "101010", "101011", "0100111",
        "0001100", "0001000", "0010111", "0000011", "0000100", "0101000", "0101011", "0010011",
        "0100100", "0011000", "00000010", "00000011", "00011010", "00011011", "00010010",
        "00010011", "00010100", "00010101", "00010110", "00010111", "00101000", "00101001",
        "00101010", "00101011", "00101100", "00101101", "00000100", "00000101", "00001010",
        "00001011", "01010010", "01010011", "01010100", "01010101", "00100100", "00100101",
        "01011000", "01011001", "01011010", "01011011", "01001010", "01001011", "00110010",
        "00110011", "00110100" };
    public static final String[] WHITE_MAKEUP = {
        "11011", "10010", "010111", "0110111", "00110110", "00110111", "01100100", "01100101",
        "01101000", "01100111", "011001100", "011001101", "011010010", "011010011", "011010100",
        "011010101", "011010110", "011010111", "011011000", "011011001", "011011010", "011011011",
        "010011000", "010011001", "010011010", "011000", "010011011" };
    public static final String[] BLACK_TERMINATING = {
        "0000110111", "010", "11", "10", "011", "0011", "0010", "00011", "000101", "000100",
        "0000100", "0000101", "0000111", "00000100", "00000111", "000011000", "0000010111",
        "0000011000", "0000001000", "00001100111", "00001101000", "00001101100", "00000110111",
        "00000101000", "00000010111", "00000011000", "000011001010", "000011001011",
        "000011001100", "000011001101", "000001101000", "000001101001", "000001101010",
        "000001101011", "000011010010", "000011010011", "000011010100", "000011010101",
        "000011010110", "000011010111", "000001101100", "000001101101", "000011011010",
        "000011011011", "000001010100", "000001010101", "000001010110", "000001010111",
        "000001100100", "000001100101", "000001010010", "000001010011", "000000100100",
        "000000110111", "000000111000", "000000100111", "000000101000", "000001011000",
        "000001011001", "000000101011", "000000101100", "000001011010", "000001100110",
        "000001100111" };
    public static final String[] BLACK_MAKEUP = {
        "0000001111", "000011001000", "000011001001", "000001011011", "000000110011",
        "000000110100", "000000110101", "0000001101100", "0000001101101", "0000001001010",
        "0000001001011", "0000001001100", "0000001001101", "0000001110010", "0000001110011",
        "0000001110100", "0000001110101", "0000001110110", "0000001110111", "0000001010010",
        "0000001010011", "0000001010100", "0000001010101", "0000001011010", "0000001011011",
        "0000001100100", "0000001100101" };
    /** Makeup codes for runs of 1792 to 2560, the same for both colours. */
    public static final String[] EXTENDED_MAKEUP = {
        "00000001000", "00000001100", "00000001101", "000000010010", "000000010011",
        "000000010100", "000000010101", "000000010110", "000000010111", "000000011100",
        "000000011101", "000000011110", "000000011111" };

    /** What readCode gives when no code of the table matches. */
    private static final int NONE = Integer.MIN_VALUE;
    private static final int PASS = -100;
    private static final int HORIZONTAL = -101;
    /** Two-dimensional mode codes: the vertical ones map to the offset a1 - b1. */
    private static final Map<Integer, Integer> MODES = new HashMap<>();
    private static final Map<Integer, Integer> WHITE = new HashMap<>();
    private static final Map<Integer, Integer> BLACK = new HashMap<>();

    static {
        String[] modeCodes = { "0001", "001", "1", "011", "000011", "0000011", "010", "000010", "0000010" };
        int[] modeValues = { PASS, HORIZONTAL, 0, 1, 2, 3, -1, -2, -3 };
        for (int i = 0; i < modeCodes.length; i++) {
            MODES.put(key(modeCodes[i]), modeValues[i]);
        }
        for (int i = 0; i < 64; i++) {
            WHITE.put(key(WHITE_TERMINATING[i]), i);
            BLACK.put(key(BLACK_TERMINATING[i]), i);
        }
        for (int i = 0; i < WHITE_MAKEUP.length; i++) {
            WHITE.put(key(WHITE_MAKEUP[i]), 64 * (i + 1));
            BLACK.put(key(BLACK_MAKEUP[i]), 64 * (i + 1));
        }
        for (int i = 0; i < EXTENDED_MAKEUP.length; i++) {
            WHITE.put(key(EXTENDED_MAKEUP[i]), 1792 + 64 * i);
            BLACK.put(key(EXTENDED_MAKEUP[i]), 1792 + 64 * i);
        }
    }

    private final AbstractStream input;
    private final int k;
    private final boolean endOfLine;
    private final boolean encodedByteAlign;
    private final int columns;
    private final int rows;
    private final boolean endOfBlock;
    private final boolean blackIs1;

    private byte[] data;
    private long bitPosition;
    private byte[] output = new byte[0];
    private int outputPosition;

    public Action(AbstractStream input, int k, boolean endOfLine, boolean encodedByteAlign, int columns, int rows,
            boolean endOfBlock, boolean blackIs1) {
        this.input = input;
        this.k = k;
        this.endOfLine = endOfLine;
        this.encodedByteAlign = encodedByteAlign;
        this.columns = Math.max(columns, 1);
        this.rows = rows;
        this.endOfBlock = endOfBlock;
        this.blackIs1 = blackIs1;
    }

    /** A code as its length in the high half and its bits in the low half. */
    private static int key(String bits) {
        return bits.length() << 16 | Integer.parseInt(bits, 2);
    }

    private static int key(int length, int code) {
        return length << 16 | code;
    }

    /** Reads the input from its current position and decodes every row. */
    public void process() {
        data = readInput();
        bitPosition = 0;
        ByteArrayOutputStream rowsOut = new ByteArrayOutputStream();
        int[] reference = new int[0];
        int decodedRows = 0;
        while (rows <= 0 || decodedRows < rows) {
            if (encodedByteAlign && (k < 0 || !endOfLine)) {
                bitPosition = (bitPosition + 7) & ~7L;
            }
            int eols = skipEols();
            // Two or more codes in a row end the data (end-of-block or return-to-control mark).
            if ((eols > 1 && endOfBlock) || atEnd()) {
                break;
            }
            boolean twoDimensional = k < 0;
            if (k > 0) {
                int tag = readBit();
                if (tag < 0) {
                    break;
                }
                twoDimensional = tag == 0;
            }
            int[] changes = twoDimensional ? decodeRow2D(reference) : decodeRow1D();
            if (changes == null) {
                break;
            }
            rowsOut.write(packRow(changes), 0, (columns + 7) >> 3);
            reference = changes;
            decodedRows++;
        }
        output = rowsOut.toByteArray();
        outputPosition = 0;
    }

    /** The next byte of the decoded rows (0..255), or -1 once all have been read. */
    public int nextByte() {
        return outputPosition < output.length ? output[outputPosition++] & 0xFF : -1;
    }

    private byte[] readInput() {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = input.readInto(buffer, 0, buffer.length)) > 0) {
            all.write(buffer, 0, n);
        }
        return all.toByteArray();
    }

    private boolean atEnd() {
        return bitPosition >= (long) data.length * 8;
    }

    private int readBit() {
        if (atEnd()) {
            return -1;
        }
        int bit = (data[(int) (bitPosition >> 3)] >> (7 - (int) (bitPosition & 7))) & 1;
        bitPosition++;
        return bit;
    }

    /** True when an end-of-line code (eleven or more zeros, then a one) starts here. */
    private boolean peekEol() {
        long start = bitPosition;
        int zeros = 0;
        int bit;
        while ((bit = readBit()) == 0) {
            zeros++;
        }
        bitPosition = start;
        return bit == 1 && zeros >= 11;
    }

    /** Skips end-of-line codes (with any fill zeros before them) and tells how many there were. */
    private int skipEols() {
        int count = 0;
        while (peekEol()) {
            while (readBit() == 0) {
                // the zeros of the code and its fill
            }
            count++;
            // In mixed coding each code is followed by its row's tag bit; a tag before another
            // code belongs to the return-to-control mark.
            if (k > 0) {
                long afterEol = bitPosition;
                readBit();
                if (!peekEol()) {
                    bitPosition = afterEol;
                    break;
                }
            }
        }
        return count;
    }

    /** Reads one code of the table, at most 13 bits; NONE when none matches. */
    private int readCode(Map<Integer, Integer> table) {
        int code = 0;
        for (int length = 1; length <= 13; length++) {
            int bit = readBit();
            if (bit < 0) {
                return NONE;
            }
            code = code << 1 | bit;
            Integer value = table.get(key(length, code));
            if (value != null) {
                return value;
            }
        }
        return NONE;
    }

    /** A run of one colour: makeup codes add up until a terminating code (below 64). */
    private int readRun(boolean black) {
        int total = 0;
        while (true) {
            int run = readCode(black ? BLACK : WHITE);
            if (run == NONE) {
                return -1;
            }
            total += run;
            if (run < 64) {
                return total;
            }
        }
    }

    /** One-dimensional row: alternating white and black runs from white. */
    private int[] decodeRow1D() {
        int[] changes = new int[16];
        int count = 0;
        int position = 0;
        boolean black = false;
        while (position < columns) {
            int run = readRun(black);
            if (run < 0) {
                return count == 0 ? null : finish(changes, count);
            }
            position = Math.min(position + run, columns);
            changes = grow(changes, count);
            changes[count++] = position;
            black = !black;
        }
        return finish(changes, count);
    }

    /** Two-dimensional row, coded against the changing elements of the row above. */
    private int[] decodeRow2D(int[] reference) {
        int[] changes = new int[16];
        int count = 0;
        int a0 = -1;
        boolean black = false;
        while (a0 < columns) {
            // b1: the first change on the row above, right of a0, to the colour opposite a0's.
            int i = 0;
            while (i < reference.length && (reference[i] <= a0 || (i & 1) != (black ? 1 : 0))) {
                i++;
            }
            int b1 = i < reference.length ? reference[i] : columns;
            int b2 = i + 1 < reference.length ? reference[i + 1] : columns;
            int mode = readCode(MODES);
            if (mode == NONE) {
                return count == 0 ? null : finish(changes, count);
            }
            if (mode == PASS) {
                a0 = b2;
            } else if (mode == HORIZONTAL) {
                int first = readRun(black);
                int second = first < 0 ? -1 : readRun(!black);
                if (second < 0) {
                    return count == 0 ? null : finish(changes, count);
                }
                int a1 = Math.min(Math.max(a0, 0) + first, columns);
                int a2 = Math.min(a1 + second, columns);
                changes = grow(changes, count + 1);
                changes[count++] = a1;
                changes[count++] = a2;
                a0 = a2;
            } else {
                int a1 = Math.max(0, Math.min(b1 + mode, columns));
                changes = grow(changes, count);
                changes[count++] = a1;
                a0 = a1;
                black = !black;
            }
        }
        return finish(changes, count);
    }

    private static int[] grow(int[] changes, int count) {
        return count + 1 < changes.length ? changes : java.util.Arrays.copyOf(changes, changes.length * 2);
    }

    private static int[] finish(int[] changes, int count) {
        return java.util.Arrays.copyOf(changes, count);
    }

    /** Packs a row: white from the start, the colour swapping at each change. */
    private byte[] packRow(int[] changes) {
        byte[] row = new byte[(columns + 7) >> 3];
        int white = blackIs1 ? 0 : 1;
        if (white == 1) {
            java.util.Arrays.fill(row, (byte) 0xFF);
        }
        for (int i = 0; i + 1 <= changes.length; i += 2) {
            int start = changes[i];
            int end = i + 1 < changes.length ? changes[i + 1] : columns;
            for (int x = start; x < end && x < columns; x++) {
                if (white == 1) {
                    row[x >> 3] &= (byte) ~(0x80 >> (x & 7));
                } else {
                    row[x >> 3] |= (byte) (0x80 >> (x & 7));
                }
            }
        }
        // Padding bits of the last byte stay white.
        return row;
    }
}
