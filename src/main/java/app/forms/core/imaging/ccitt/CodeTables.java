package app.forms.core.imaging.ccitt;

import app.core.lib.engine.fax.Action;

/**
 * Lookup tables for the ITU-T T.4/T.6 codes, as the MMR decoder of the JBIG2 reader reads them:
 * a table is indexed by the next maxLen bits of the data (minus the table's bias), and each entry
 * holds {code length, value}, or {-1, -1} where no code starts with those bits. A code shorter
 * than maxLen fills every index its bits begin. The code words are those of
 * {@link Action} (the fax decoder's tables).
 *
 * Mode values: 0 pass, 1 horizontal, 2 vertical 0, then 3/4 vertical right/left 1, 5/6 right/left
 * 2, 7/8 right/left 3. Run values: the run length (terminating codes below 64, makeup codes
 * their multiple of 64).
 */
public final class CodeTables {
    /** Two-dimensional mode codes, 1 to 7 bits, indexed by 7 bits. */
    public static final short[][] modeCodes = newTable(7);
    /** White codes of 4 to 9 bits, indexed by 9 bits. */
    public static final short[][] whiteCodes = newTable(9);
    /** White codes of 11 and 12 bits (the extended makeup codes), indexed by the low 5 of 12 bits. */
    public static final short[][] whiteLongCodes = newTable(5);
    /** Black codes of 2 to 6 bits, indexed by 6 bits. */
    public static final short[][] blackShortCodes = newTable(6);
    /** Black codes of 7 to 12 bits that do not begin with six zeros, indexed by 12 bits minus 64. */
    public static final short[][] blackMediumCodes = newTable(8);
    /** Black codes of 10 to 13 bits that begin with six zeros, indexed by the low 7 of 13 bits. */
    public static final short[][] blackLongCodes = newTable(7);

    static {
        // A code's position in this array is its mode value, as the class comment lists: pass
        // first, then horizontal, vertical 0 and the right/left pairs.
        String[] modes = { "0001", "001", "1", "011", "010", "000011", "000010", "0000011", "0000010" };
        for (int i = 0; i < modes.length; i++) {
            put(modeCodes, 7, 0, modes[i], i);
        }
        addRuns(true, Action.WHITE_TERMINATING, 0, 1);
        addRuns(true, Action.WHITE_MAKEUP, 64, 64);
        // The shared makeup codes go into both colours' tables, with values 1792, 1856 and so on.
        addRuns(true, Action.EXTENDED_MAKEUP, 1792, 64);
        addRuns(false, Action.BLACK_TERMINATING, 0, 1);
        addRuns(false, Action.BLACK_MAKEUP, 64, 64);
        addRuns(false, Action.EXTENDED_MAKEUP, 1792, 64);
    }

    private CodeTables() {
    }

    private static short[][] newTable(int bits) {
        short[][] table = new short[1 << bits][];
        for (int i = 0; i < table.length; i++) {
            // {-1, -1} marks bit patterns where no code starts; each index gets its own array.
            table[i] = new short[] { -1, -1 };
        }
        return table;
    }

    /** Files each code of a run table (code i has the value first + i * step) in its lookup table. */
    private static void addRuns(boolean white, String[] codes, int first, int step) {
        for (int i = 0; i < codes.length; i++) {
            String code = codes[i];
            int value = first + i * step;
            int length = code.length();
            if (white) {
                if (length <= 9) {
                    put(whiteCodes, 9, 0, code, value);
                } else {
                    put(whiteLongCodes, 12, 0, code, value);
                }
            } else if (length <= 6) {
                put(blackShortCodes, 6, 0, code, value);
            } else if (length <= 12 && !code.startsWith("000000")) {
                put(blackMediumCodes, 12, 64, code, value);
            } else {
                put(blackLongCodes, 13, 0, code, value);
            }
        }
    }

    /** Writes {length, value} at every index that the code's bits begin, read as maxLen bits. */
    private static void put(short[][] table, int maxLen, int bias, String code, int value) {
        int length = code.length();
        // The index is the code's bits read as maxLen bits, less the bias. For blackMediumCodes a
        // code not beginning with six zeros reads as at least 64 in 12 bits, so the bias of 64
        // moves it to index 0 or above; the 256-entry table holds 12-bit values up to 319. With no
        // bias, whiteLongCodes (32 entries) and blackLongCodes (128 entries) take only codes whose
        // padded value fits, that is codes beginning with seven and six zeros.
        int start = (Integer.parseInt(code, 2) << (maxLen - length)) - bias;
        int count = 1 << (maxLen - length);
        for (int i = 0; i < count; i++) {
            // Values are narrowed to short; run values up to 32767 keep their value.
            table[start + i] = new short[] { (short) length, (short) value };
        }
    }
}
