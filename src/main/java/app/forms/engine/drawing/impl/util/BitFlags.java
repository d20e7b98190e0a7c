package app.forms.engine.drawing.impl.util;

import lib.runtime.core.internal.compat.system.collections.Hashtable2;

/**
 * Helpers for integer codes and flag sets: lookup tables that turn a code into its name, built
 * from a flat list of code/name pairs, and the flag test.
 */
public final class BitFlags {
    private BitFlags() {
    }

    /**
     * Puts each pair of {code, name, code, name, ...} into byCode (code to name) and, when byName
     * is not null, into byName as well (name to code). A code listed twice keeps its last name.
     */
    @SuppressWarnings("unchecked")
    public static void fill(Object[] pairs, Hashtable2 byCode, Hashtable2 byName) {
        // An odd-length array drops its final code, which has no name.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            byCode.put(pairs[i], pairs[i + 1]);
            if (byName != null) {
                // A name listed twice keeps its last code in byName.
                byName.put(pairs[i + 1], pairs[i]);
            }
        }
    }

    /**
     * The name stored for the code, or null when the table has no entry for it.
     */
    public static Object lookup(Hashtable2 table, int code) {
        return table.get(code);
    }

    /**
     * True when every bit of flag is set in value.
     */
    public static boolean hasFlag(int value, int flag) {
        // A flag of 0 is always true, and a multi-bit flag needs every one of its bits.
        return (value & flag) == flag;
    }
}
