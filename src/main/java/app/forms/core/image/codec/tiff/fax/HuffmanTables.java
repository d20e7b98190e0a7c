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
    private static final int[] EXTENDED = build(new String[0], Action.EXTENDED_MAKEUP, 1792 - 64);

    private HuffmanTables() {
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
        table[t + 1] = Integer.parseInt(code, 2);
        table[t + 2] = run;
    }
}
