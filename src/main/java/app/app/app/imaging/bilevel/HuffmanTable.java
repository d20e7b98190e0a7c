/*
 * Holds Huffman tables as ordered lists of lines, each tying a prefix length and code to a value
 * range, along with fifteen prebuilt tables whose codes are given explicitly. A table is built
 * either from a NodeList2 of lines or directly from an array. assignCodes can replace every line's
 * code with canonical codes derived only from the prefix lengths. findLine then looks a prefix up
 * by its bit length and code. A table keeps the HuffmanLine objects it was given rather than
 * copies, so assigning codes changes those objects in place.
 */
package app.app.app.imaging.bilevel;

import app.forms.core.util.base.Coercions;
import lib.shared.core.runtime.port.system.xml.NodeList2;

/**
 * Lines are always searched in array order, so line order decides which line findLine returns when
 * two share a prefix length and code.
 */
final class HuffmanTable {
    /**
     * Each line reads (rangeLow, prefixLength, rangeLength, code); the low bounds here follow 0 +
     * 2^4 = 16, 16 + 2^8 = 272 and 272 + 2^16 = 65808.
     */
    static HuffmanTable standardTableB1 = new HuffmanTable(new HuffmanTable.HuffmanLine[]{new HuffmanTable.HuffmanLine(0, 1L, 4, 0L),
            new HuffmanTable.HuffmanLine(16, 2L, 8, 2L), new HuffmanTable.HuffmanLine(272, 3L, 16, 6L),
            new HuffmanTable.HuffmanLine(65808, 3L, 32, 7L)});
    /**
     * The final entry uses the two-argument constructor, so it carries line type 2 with rangeLow
     * and rangeLength both -1, holding only a prefix length of 6 and code 63.
     */
    static HuffmanTable standardTableB2 = new HuffmanTable(new HuffmanTable.HuffmanLine[]{
            new HuffmanTable.HuffmanLine(0, 1L, 0, 0L), new HuffmanTable.HuffmanLine(1, 2L, 0, 2L),
            new HuffmanTable.HuffmanLine(2, 3L, 0, 6L), new HuffmanTable.HuffmanLine(3, 4L, 3, 14L),
            new HuffmanTable.HuffmanLine(11, 5L, 6, 30L), new HuffmanTable.HuffmanLine(75, 6L, 32, 62L),
            new HuffmanTable.HuffmanLine(6L, 63L)});
    /**
     * The entry built with a leading 1 gets line type 1; every other entry keeps the default type
     * 0.
     */
    static HuffmanTable standardTableB3 = new HuffmanTable(new HuffmanTable.HuffmanLine[]{
            new HuffmanTable.HuffmanLine(-256, 8L, 8, 254L), new HuffmanTable.HuffmanLine(0, 1L, 0, 0L),
            new HuffmanTable.HuffmanLine(1, 2L, 0, 2L), new HuffmanTable.HuffmanLine(2, 3L, 0, 6L),
            new HuffmanTable.HuffmanLine(3, 4L, 3, 14L), new HuffmanTable.HuffmanLine(11, 5L, 6, 30L),
            new HuffmanTable.HuffmanLine(1, -257, 8L, 32, 255L), new HuffmanTable.HuffmanLine(75, 7L, 32, 126L),
            new HuffmanTable.HuffmanLine(6L, 62L)});
    /**
     * These codes are exactly what assignCodes would produce from prefix lengths 1, 2, 3, 4, 5, 5:
     * first codes 0, 2, 6, 14 and 30, then 31 for the second length-5 line.
     */
    static HuffmanTable standardTableB4 = new HuffmanTable(new HuffmanTable.HuffmanLine[]{
            new HuffmanTable.HuffmanLine(1, 1L, 0, 0L), new HuffmanTable.HuffmanLine(2, 2L, 0, 2L),
            new HuffmanTable.HuffmanLine(3, 3L, 0, 6L), new HuffmanTable.HuffmanLine(4, 4L, 3, 14L),
            new HuffmanTable.HuffmanLine(12, 5L, 6, 30L), new HuffmanTable.HuffmanLine(76, 5L, 32, 31L)});
    static HuffmanTable standardTableB5 = new HuffmanTable(new HuffmanTable.HuffmanLine[]{
            new HuffmanTable.HuffmanLine(-255, 7L, 8, 126L), new HuffmanTable.HuffmanLine(1, 1L, 0, 0L),
            new HuffmanTable.HuffmanLine(2, 2L, 0, 2L), new HuffmanTable.HuffmanLine(3, 3L, 0, 6L),
            new HuffmanTable.HuffmanLine(4, 4L, 3, 14L), new HuffmanTable.HuffmanLine(12, 5L, 6, 30L),
            new HuffmanTable.HuffmanLine(1, -256, 7L, 32, 127L), new HuffmanTable.HuffmanLine(76, 6L, 32, 62L)});
    /**
     * Codes are not sorted by line, yet they match canonical assignment in line order: after first
     * codes 0, 2, 8, 28 and 62 for lengths 2 through 6, the six length-4 lines take 8 through 13
     * as they appear.
     */
    static HuffmanTable standardTableB6 = new HuffmanTable(new HuffmanTable.HuffmanLine[]{
            new HuffmanTable.HuffmanLine(-2048, 5L, 10, 28L), new HuffmanTable.HuffmanLine(-1024, 4L, 9, 8L),
            new HuffmanTable.HuffmanLine(-512, 4L, 8, 9L), new HuffmanTable.HuffmanLine(-256, 4L, 7, 10L),
            new HuffmanTable.HuffmanLine(-128, 5L, 6, 29L), new HuffmanTable.HuffmanLine(-64, 5L, 5, 30L),
            new HuffmanTable.HuffmanLine(-32, 4L, 5, 11L), new HuffmanTable.HuffmanLine(0, 2L, 7, 0L),
            new HuffmanTable.HuffmanLine(128, 3L, 7, 2L), new HuffmanTable.HuffmanLine(256, 3L, 8, 3L),
            new HuffmanTable.HuffmanLine(512, 4L, 9, 12L), new HuffmanTable.HuffmanLine(1024, 4L, 10, 13L),
            new HuffmanTable.HuffmanLine(1, -2049, 6L, 32, 62L), new HuffmanTable.HuffmanLine(2048, 6L, 32, 63L)});
    static HuffmanTable standardTableB7 = new HuffmanTable(new HuffmanTable.HuffmanLine[]{
            new HuffmanTable.HuffmanLine(-1024, 4L, 9, 8L), new HuffmanTable.HuffmanLine(-512, 3L, 8, 0L),
            new HuffmanTable.HuffmanLine(-256, 4L, 7, 9L), new HuffmanTable.HuffmanLine(-128, 5L, 6, 26L),
            new HuffmanTable.HuffmanLine(-64, 5L, 5, 27L), new HuffmanTable.HuffmanLine(-32, 4L, 5, 10L),
            new HuffmanTable.HuffmanLine(0, 4L, 5, 11L), new HuffmanTable.HuffmanLine(32, 5L, 5, 28L),
            new HuffmanTable.HuffmanLine(64, 5L, 6, 29L), new HuffmanTable.HuffmanLine(128, 4L, 7, 12L),
            new HuffmanTable.HuffmanLine(256, 3L, 8, 1L), new HuffmanTable.HuffmanLine(256, 3L, 8, 1L),
            new HuffmanTable.HuffmanLine(512, 3L, 9, 2L), new HuffmanTable.HuffmanLine(1024, 3L, 10, 3L),
            new HuffmanTable.HuffmanLine(1, -1025, 5L, 32, 30L), new HuffmanTable.HuffmanLine(2048, 5L, 32, 31L)});
    /**
     * Like the second and third tables, this one ends with a type-2 line holding only a prefix
     * length and code, here 2 bits with code 1.
     */
    static HuffmanTable standardTableB8 = new HuffmanTable(new HuffmanTable.HuffmanLine[]{
            new HuffmanTable.HuffmanLine(-15, 8L, 3, 252L), new HuffmanTable.HuffmanLine(-7, 9L, 1, 508L),
            new HuffmanTable.HuffmanLine(-5, 8L, 1, 253L), new HuffmanTable.HuffmanLine(-3, 9L, 0, 509L),
            new HuffmanTable.HuffmanLine(-2, 7L, 0, 124L), new HuffmanTable.HuffmanLine(-1, 4L, 0, 10L),
            new HuffmanTable.HuffmanLine(0, 2L, 1, 0L), new HuffmanTable.HuffmanLine(2, 5L, 0, 26L),
            new HuffmanTable.HuffmanLine(3, 6L, 0, 58L), new HuffmanTable.HuffmanLine(4, 3L, 4, 4L),
            new HuffmanTable.HuffmanLine(20, 6L, 1, 59L), new HuffmanTable.HuffmanLine(22, 4L, 4, 11L),
            new HuffmanTable.HuffmanLine(38, 4L, 5, 12L), new HuffmanTable.HuffmanLine(70, 5L, 6, 27L),
            new HuffmanTable.HuffmanLine(134, 5L, 7, 28L), new HuffmanTable.HuffmanLine(262, 6L, 7, 60L),
            new HuffmanTable.HuffmanLine(390, 7L, 8, 125L), new HuffmanTable.HuffmanLine(646, 6L, 10, 61L),
            new HuffmanTable.HuffmanLine(1, -16, 9L, 32, 510L), new HuffmanTable.HuffmanLine(1670, 9L, 32, 511L),
            new HuffmanTable.HuffmanLine(2L, 1L)});
    static HuffmanTable standardTableB9 = new HuffmanTable(new HuffmanTable.HuffmanLine[]{
            new HuffmanTable.HuffmanLine(-31, 8L, 4, 252L), new HuffmanTable.HuffmanLine(-15, 9L, 2, 508L),
            new HuffmanTable.HuffmanLine(-11, 8L, 2, 253L), new HuffmanTable.HuffmanLine(-7, 9L, 1, 509L),
            new HuffmanTable.HuffmanLine(-5, 7L, 1, 124L), new HuffmanTable.HuffmanLine(-3, 4L, 1, 10L),
            new HuffmanTable.HuffmanLine(-1, 3L, 1, 2L), new HuffmanTable.HuffmanLine(1, 3L, 1, 3L),
            new HuffmanTable.HuffmanLine(3, 5L, 1, 26L), new HuffmanTable.HuffmanLine(5, 6L, 1, 58L),
            new HuffmanTable.HuffmanLine(7, 3L, 5, 4L), new HuffmanTable.HuffmanLine(39, 6L, 2, 59L),
            new HuffmanTable.HuffmanLine(43, 4L, 5, 11L), new HuffmanTable.HuffmanLine(75, 4L, 6, 12L),
            new HuffmanTable.HuffmanLine(139, 5L, 7, 27L), new HuffmanTable.HuffmanLine(267, 5L, 8, 28L),
            new HuffmanTable.HuffmanLine(523, 6L, 8, 60L), new HuffmanTable.HuffmanLine(779, 7L, 9, 125L),
            new HuffmanTable.HuffmanLine(1291, 6L, 11, 61L), new HuffmanTable.HuffmanLine(1, -32, 9L, 32, 510L),
            new HuffmanTable.HuffmanLine(3339, 9L, 32, 511L), new HuffmanTable.HuffmanLine(2L, 0L)});
    static HuffmanTable standardTableB10 = new HuffmanTable(new HuffmanTable.HuffmanLine[]{
            new HuffmanTable.HuffmanLine(-21, 7L, 4, 122L), new HuffmanTable.HuffmanLine(-5, 8L, 0, 252L),
            new HuffmanTable.HuffmanLine(-4, 7L, 0, 123L), new HuffmanTable.HuffmanLine(-3, 5L, 0, 24L),
            new HuffmanTable.HuffmanLine(-2, 2L, 2, 0L), new HuffmanTable.HuffmanLine(2, 5L, 0, 25L),
            new HuffmanTable.HuffmanLine(3, 6L, 0, 54L), new HuffmanTable.HuffmanLine(4, 7L, 0, 124L),
            new HuffmanTable.HuffmanLine(5, 8L, 0, 253L), new HuffmanTable.HuffmanLine(6, 2L, 6, 1L),
            new HuffmanTable.HuffmanLine(70, 5L, 5, 26L), new HuffmanTable.HuffmanLine(102, 6L, 5, 55L),
            new HuffmanTable.HuffmanLine(134, 6L, 6, 56L), new HuffmanTable.HuffmanLine(198, 6L, 7, 57L),
            new HuffmanTable.HuffmanLine(326, 6L, 8, 58L), new HuffmanTable.HuffmanLine(582, 6L, 9, 59L),
            new HuffmanTable.HuffmanLine(1094, 6L, 10, 60L), new HuffmanTable.HuffmanLine(2118, 7L, 11, 125L),
            new HuffmanTable.HuffmanLine(1, -22, 8L, 32, 254L), new HuffmanTable.HuffmanLine(4166, 8L, 32, 255L),
            new HuffmanTable.HuffmanLine(2L, 2L)});
    static HuffmanTable standardTableB11 = new HuffmanTable(new HuffmanTable.HuffmanLine[]{
            new HuffmanTable.HuffmanLine(1, 1L, 0, 0L), new HuffmanTable.HuffmanLine(2, 2L, 1, 2L),
            new HuffmanTable.HuffmanLine(4, 4L, 0, 12L), new HuffmanTable.HuffmanLine(5, 4L, 1, 13L),
            new HuffmanTable.HuffmanLine(7, 5L, 1, 28L), new HuffmanTable.HuffmanLine(9, 5L, 2, 29L),
            new HuffmanTable.HuffmanLine(13, 6L, 2, 60L), new HuffmanTable.HuffmanLine(17, 7L, 2, 122L),
            new HuffmanTable.HuffmanLine(21, 7L, 3, 123L), new HuffmanTable.HuffmanLine(29, 7L, 4, 124L),
            new HuffmanTable.HuffmanLine(45, 7L, 5, 125L), new HuffmanTable.HuffmanLine(77, 7L, 6, 126L),
            new HuffmanTable.HuffmanLine(141, 7L, 32, 127L)});
    static HuffmanTable standardTableB12 = new HuffmanTable(new HuffmanTable.HuffmanLine[]{
            new HuffmanTable.HuffmanLine(1, 1L, 0, 0L), new HuffmanTable.HuffmanLine(2, 2L, 0, 2L),
            new HuffmanTable.HuffmanLine(3, 3L, 1, 6L), new HuffmanTable.HuffmanLine(5, 5L, 0, 28L),
            new HuffmanTable.HuffmanLine(6, 5L, 1, 29L), new HuffmanTable.HuffmanLine(8, 6L, 1, 60L),
            new HuffmanTable.HuffmanLine(10, 7L, 0, 122L), new HuffmanTable.HuffmanLine(11, 7L, 1, 123L),
            new HuffmanTable.HuffmanLine(13, 7L, 2, 124L), new HuffmanTable.HuffmanLine(17, 7L, 3, 125L),
            new HuffmanTable.HuffmanLine(25, 7L, 4, 126L), new HuffmanTable.HuffmanLine(41, 8L, 5, 254L),
            new HuffmanTable.HuffmanLine(73, 8L, 32, 255L)});
    static HuffmanTable standardTableB13 = new HuffmanTable(new HuffmanTable.HuffmanLine[]{
            new HuffmanTable.HuffmanLine(1, 1L, 0, 0L), new HuffmanTable.HuffmanLine(2, 3L, 0, 4L),
            new HuffmanTable.HuffmanLine(3, 4L, 0, 12L), new HuffmanTable.HuffmanLine(4, 5L, 0, 28L),
            new HuffmanTable.HuffmanLine(5, 4L, 1, 13L), new HuffmanTable.HuffmanLine(7, 3L, 3, 5L),
            new HuffmanTable.HuffmanLine(15, 6L, 1, 58L), new HuffmanTable.HuffmanLine(17, 6L, 2, 59L),
            new HuffmanTable.HuffmanLine(21, 6L, 3, 60L), new HuffmanTable.HuffmanLine(29, 6L, 4, 61L),
            new HuffmanTable.HuffmanLine(45, 6L, 5, 62L), new HuffmanTable.HuffmanLine(77, 7L, 6, 126L),
            new HuffmanTable.HuffmanLine(141, 7L, 32, 127L)});
    static HuffmanTable standardTableB14 = new HuffmanTable(new HuffmanTable.HuffmanLine[]{
            new HuffmanTable.HuffmanLine(-2, 3L, 0, 4L), new HuffmanTable.HuffmanLine(-1, 3L, 0, 5L),
            new HuffmanTable.HuffmanLine(0, 1L, 0, 0L), new HuffmanTable.HuffmanLine(1, 3L, 0, 6L),
            new HuffmanTable.HuffmanLine(2, 3L, 0, 7L)});
    static HuffmanTable standardTableB15 = new HuffmanTable(new HuffmanTable.HuffmanLine[]{
            new HuffmanTable.HuffmanLine(-24, 7L, 4, 124L), new HuffmanTable.HuffmanLine(-8, 6L, 2, 60L),
            new HuffmanTable.HuffmanLine(-4, 5L, 1, 28L), new HuffmanTable.HuffmanLine(-2, 4L, 0, 12L),
            new HuffmanTable.HuffmanLine(-1, 3L, 0, 4L), new HuffmanTable.HuffmanLine(0, 1L, 0, 0L),
            new HuffmanTable.HuffmanLine(1, 3L, 0, 5L), new HuffmanTable.HuffmanLine(2, 4L, 0, 13L),
            new HuffmanTable.HuffmanLine(3, 5L, 1, 29L), new HuffmanTable.HuffmanLine(5, 6L, 2, 61L),
            new HuffmanTable.HuffmanLine(9, 7L, 4, 125L), new HuffmanTable.HuffmanLine(1, -25, 7L, 32, 126L),
            new HuffmanTable.HuffmanLine(25, 7L, 32, 127L)});
    /**
     * Order matters twice: findLine returns the first match, and assignCodes numbers lines of
     * equal length in array order.
     */
    private HuffmanTable.HuffmanLine[] lines;

    /**
     * Copies the list into a new array sized from lineList.size(); both findLine and assignCodes
     * dereference every slot, so each element needs to be a HuffmanLine.
     */
    HuffmanTable(NodeList2 lineList) {
        this.lines = new HuffmanTable.HuffmanLine[lineList.size()];

        for (int index = 0; index < lineList.size(); ++index) {
            this.lines[index] = Coercions.castOrNull(lineList.get(index), HuffmanTable.HuffmanLine.class);
        }

    }

    /**
     * Keeps the caller's array itself, so the codes assignCodes writes are visible through it;
     * every static table is built this way.
     */
    HuffmanTable(HuffmanTable.HuffmanLine[] lines) {
        this.lines = lines;
    }

    /**
     * Scans the lines in order and returns the first whose prefix length and code both match, or
     * null when none does. The stored prefix length is compared through its low 32 bits read as
     * unsigned, so a negative prefixLength argument never matches. In standardTableB14,
     * findLine(3, 6) returns the line whose range starts at 1, and findLine(1, 0) returns the line
     * for 0.
     */
    public final HuffmanTable.HuffmanLine findLine(int prefixLength, long code) {
        HuffmanTable.HuffmanLine[] candidates = this.lines;
        int count = candidates.length;

        for (int index = 0; index < count; ++index) {
            HuffmanTable.HuffmanLine line = candidates[index];
            if ((line.getPrefixLength() & 4294967295L) == (long) prefixLength && line.getCode() == code) {
                return line;
            }
        }

        return null;
    }

    /**
     * Replaces every line's code with canonical Huffman codes computed from prefix lengths alone.
     * It counts lines per length, finds the first code of each length, then hands out consecutive
     * codes to lines of that length in array order. Lines of length 0 take no part and end with
     * code 0. On standardTableB14's lengths 3, 3, 1, 3, 3, the counts are 1 for length 1 and 4 for
     * length 3. The first codes become 0, 2 and 4, so the lines get 4, 5, 0, 6, 7, matching that
     * table's written codes.
     */
    final void assignCodes() {
        int lineCount = this.lines.length;
        long[] prefixLengths = new long[lineCount];

        for (int index = 0; index < lineCount; ++index) {
            prefixLengths[index] = this.lines[index].getPrefixLength();
        }

        long[] lengthCounts = new long[lineCount];

        for (int index = 0; index < lineCount; ++index) {
            // Counts are indexed by prefix length in an array of lineCount slots, so each length
            // must lie in [0, lineCount). A five-line table cannot hold a 5-bit prefix. Any
            // out-of-range length throws before a single code is changed.
            if (prefixLengths[index] < 0L || prefixLengths[index] >= lineCount) {
                throw new IllegalStateException("Invalid Huffman table prefix length: " + prefixLengths[index]);
            }
            ++lengthCounts[(int) prefixLengths[index]];
        }

        // Ends as the longest length in use. If every line has length 0 it stays 0, the loop below
        // never runs, and every code becomes 0.
        int maxLength = 0;

        for (int length = 0; length < lineCount; ++length) {
            if ((lengthCounts[length] & 4294967295L) > 0L) {
                maxLength = length;
            }
        }

        long[] firstCodes = new long[lineCount];
        firstCodes[0] = 0L;
        // Zeroing the length-0 count keeps zero-length lines from pushing the first code of length
        // 1 above 0.
        lengthCounts[0] = 0L;
        long[] codes = new long[lineCount];
        int currentLength = 1;

        // canonical codes: each prefix length starts right after the codes of the previous length
        while (currentLength <= maxLength) {
            // The sum is taken before the shift, since + binds tighter than <<, giving (previous
            // first code + previous count) * 2. In standardTableB14, length 2 gets (0 + 1) << 1 =
            // 2, and length 3 gets (2 + 0) << 1 = 4 because no line has length 2.
            firstCodes[currentLength] = (firstCodes[currentLength - 1] & 4294967295L) + (lengthCounts[currentLength - 1] & 4294967295L) << 1;
            long nextCode = firstCodes[currentLength];

            for (int index = 0; index < lineCount; ++index) {
                // Lines of the current length are numbered in array order; reordering lines of
                // equal length reassigns their codes.
                if ((prefixLengths[index] & 4294967295L) == (long) currentLength) {
                    codes[index] = nextCode;
                    nextCode = (nextCode & 4294967295L) + 1L;
                }
            }

            ++currentLength;
        }

        // Codes are written back only once all are computed, into the same HuffmanLine objects the
        // table holds.
        for (int index = 0; index < lineCount; ++index) {
            this.lines[index].setCode(codes[index]);
        }

    }

    /**
     * One table entry: the value range it covers (rangeLow and rangeLength), its prefix length,
     * its code, and a line type that stays 0 unless a constructor sets it. After construction only
     * the code can change, through setCode.
     */
    static class HuffmanLine {
        private int lineType = 0;
        private int rangeLow;
        private long prefixLength;
        private int rangeLength;
        private long code;

        /**
         * Delegates to the four-argument form first, then sets the type; the static tables pass 1
         * here, and the two-argument form passes 2.
         */
        HuffmanLine(int lineType, int rangeLow, long prefixLength, int rangeLength, long code) {
            this(rangeLow, prefixLength, rangeLength, code);
            this.lineType = lineType;
        }

        HuffmanLine(int rangeLow, long prefixLength, int rangeLength, long code) {
            this.rangeLow = rangeLow;
            this.prefixLength = prefixLength;
            this.rangeLength = rangeLength;
            this.code = code;
        }

        /**
         * Builds a line with no value range: type 2 and -1 for both rangeLow and rangeLength.
         */
        HuffmanLine(long prefixLength, long code) {
            this(2, -1, prefixLength, -1, code);
        }

        /**
         * Called by assignCodes; because a table keeps its line objects directly, this changes the
         * code seen by every holder of that line.
         */
        public final void setCode(long code) {
            this.code = code;
        }

        public final int getLineType() {
            return this.lineType;
        }

        public final int getRangeLow() {
            return this.rangeLow;
        }

        public final long getCode() {
            return this.code;
        }

        public final long getPrefixLength() {
            return this.prefixLength;
        }

        public final int getRangeLength() {
            return this.rangeLength;
        }
    }
}
