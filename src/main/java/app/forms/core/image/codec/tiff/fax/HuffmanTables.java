package app.forms.core.image.codec.tiff.fax;

import app.core.lib.engine.fax.Action;

/**
 * The CCITT T.4 run-length codes as the fax encoder reads them: flat arrays of triples (code
 * length in bits, code value, run length), read through ContextTable.fromArray. The codes are
 * the ones the fax decoder Action holds as bit strings.
 */
public final class HuffmanTables {
    private static final int[] WHITE = build(Action.WHITE_TERMINATING, Action.WHITE_MAKEUP, 0);
    private static final int[] BLACK = build(Action.BLACK_TERMINATING, Action.BLACK_MAKEUP, 0);
    /**
     * With a base of 1792 - 64 the first makeup code gets 1728 + 64 = 1792, so triple k holds 1792
     * + 64 * k.
     */
    private static final int[] EXTENDED = build(new String[0], Action.EXTENDED_MAKEUP, 1792 - 64);

    /**
     * Decoding lookups, indexed by the next 12 (white), 13 (black) or 7 (mode) bits of the data:
     * triples (kind, code length in bits, run length or vertical offset). Run kinds: 7 white and
     * 8 black terminating code, 9 white and 10 black makeup code, 11 makeup code shared by both
     * colours, 12 end of line. Mode kinds: 1 pass, 2 horizontal, 3 vertical 0, 4 vertical right,
     * 5 vertical left. Kind 0 marks bits that start no code.
     */
    private static final int[] WHITE_LOOKUP = runLookup(12, Action.WHITE_TERMINATING, Action.WHITE_MAKEUP, 7, 9);
    private static final int[] BLACK_LOOKUP = runLookup(13, Action.BLACK_TERMINATING, Action.BLACK_MAKEUP, 8, 10);
    private static final int[] MODE_LOOKUP = modeLookup();

    private HuffmanTables() {
    }

    /** White run codes looked up by the next 12 bits; see WHITE_LOOKUP for the triples. */
    public static int[] whiteCodes() {
        return WHITE_LOOKUP;
    }

    /** Black run codes looked up by the next 13 bits. */
    public static int[] blackCodes() {
        return BLACK_LOOKUP;
    }

    /** Two-dimensional mode codes (T.4 table 4) looked up by the next 7 bits. */
    public static int[] modeCodes() {
        return MODE_LOOKUP;
    }

    private static int[] runLookup(int width, String[] terminating, String[] makeup, int terminatingKind, int makeupKind) {
        // One triple per possible bit pattern: a width of 12 gives 4096 patterns and 12288 ints.
        int[] table = new int[(1 << width) * 3];
        for (int i = 0; i < terminating.length; i++) {
            fill(table, width, terminating[i], terminatingKind, i);
        }
        for (int i = 0; i < makeup.length; i++) {
            fill(table, width, makeup[i], makeupKind, 64 * (i + 1));
        }
        // The shared makeup codes go into both the white and the black lookup, with kind 11.
        for (int i = 0; i < Action.EXTENDED_MAKEUP.length; i++) {
            fill(table, width, Action.EXTENDED_MAKEUP[i], 11, 1792 + 64 * i);
        }
        // Filled last, so its triple replaces any earlier one at the same indices; with width 13
        // it covers two indices.
        fill(table, width, "000000000001", 12, 0);
        return table;
    }

    private static int[] modeLookup() {
        int[] table = new int[(1 << 7) * 3];
        fill(table, 7, "0001", 1, 0);
        fill(table, 7, "001", 2, 0);
        fill(table, 7, "1", 3, 0);
        // Vertical codes carry their offset 1 to 3 as the value; kind 4 is to the right, kind 5 to
        // the left.
        fill(table, 7, "011", 4, 1);
        fill(table, 7, "000011", 4, 2);
        fill(table, 7, "0000011", 4, 3);
        fill(table, 7, "010", 5, 1);
        fill(table, 7, "000010", 5, 2);
        fill(table, 7, "0000010", 5, 3);
        return table;
    }

    // Every index whose leading bits are the code gets the code's triple.
    private static void fill(int[] table, int width, String code, int kind, int value) {
        int length = code.length();
        // Example: code "011" with width 7 starts at 3 << 4 = 48 and covers 16 indices, 48 to 63.
        // A code must not be longer than width.
        int first = Integer.parseInt(code, 2) << (width - length);
        int count = 1 << (width - length);
        for (int k = first; k < first + count; k++) {
            table[k * 3] = kind;
            table[k * 3 + 1] = length;
            table[k * 3 + 2] = value;
        }
    }

    /** White codes: triple i (0..63) terminates a run of i, triple 63 + k is the makeup code of 64 * k (k 1..27). */
    public static int[] whiteRuns() {
        return WHITE;
    }

    /** Black codes, laid out as {@link #whiteRuns()}. */
    public static int[] blackRuns() {
        return BLACK;
    }

    /** Makeup codes shared by both colours: triple k (0..12) is the run 1792 + 64 * k. */
    public static int[] extendedRuns() {
        return EXTENDED;
    }

    // Terminating codes take runs 0, 1, 2...; makeup codes follow with runs base + 64, base + 128...
    private static int[] build(String[] terminating, String[] makeup, int makeupBase) {
        int[] table = new int[(terminating.length + makeup.length) * 3];
        int t = 0;
        for (int i = 0; i < terminating.length; i++, t += 3) {
            put(table, t, terminating[i], i);
        }
        for (int i = 0; i < makeup.length; i++, t += 3) {
            put(table, t, makeup[i], makeupBase + 64 * (i + 1));
        }
        return table;
    }

    private static void put(int[] table, int t, String code, int run) {
        table[t] = code.length();
        // The value alone loses leading zeros; the length kept beside it restores them.
        table[t + 1] = Integer.parseInt(code, 2);
        table[t + 2] = run;
    }
}
