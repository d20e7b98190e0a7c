/*
 * Reorders a string from logical to display order for right-to-left scripts, and keeps all working
 * state in static buffers shared by every call. Each reorder method copies the text into chars,
 * asks BidiClassifier for one level per position, and can compact Arabic runs through shaping. It
 * then permutes the indices array rather than the characters, and reads the output back through
 * indices with bidi format characters dropped. reorderText mirrors paired characters at odd levels
 * and reverses runs level by level. reorderTextSynchronized leaves the levels unused for ordering
 * and just reverses spans of Arabic and Hebrew characters. The steps must run in that order, since
 * shaping can shorten length and every later step reads the shortened buffer.
 */
package app.forms.core.bidi;

import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.lang.core.CacheStorage.HashTable2;
import app.forms.lib.core.system.text.TextBuilder;
import app.forms.core.util.base.Coercions;

/**
 * Converts text containing Arabic/Hebrew characters to visually correct order.
 *
 * This class implements a simplified Unicode Bidirectional Algorithm (BiDi) to
 * reorder mixed RTL/LTR text for display.
 */
public final class Action {

    // Pre-allocated buffers
    private static char[] chars = new char[128];
    /**
     * Per-position levels for the text in chars, read by position in both the mirroring loop and
     * the reversal passes. When it is shorter than the current text it is replaced by an array of
     * initialCapacity entries.
     */
    private static byte[] levels = new byte[128];
    /**
     * Visual-to-logical map: indices[i] is the chars position shown at visual slot i. It starts as
     * the identity and only reverseRange permutes it, so the output loop reads chars through it.
     */
    private static int[] indices = new int[128];
    /**
     * Count of valid entries in chars, levels and indices. appendChar reads it as the write
     * position without advancing it, and shapeArabicRuns may lower it.
     */
    private static int length = 0;
    /**
     * Current size of chars, doubled by appendChar when full. The reorder methods size levels and
     * indices to it, and after the copy loop it is at least length.
     */
    private static int initialCapacity = 128;

    /**
     * Table from a character to its mirrored counterpart, with boxed chars as keys and values,
     * filled by initMirrorPairs.
     */
    private static HashTable2 pairs = null;

    static {
        // Filled once at class load so the first reorder call finds the table ready; reorderText
        // rebuilds it if the field is ever null.
        initMirrorPairs();
    }

    /**
     * Reorder text for visual display (character-by-character).
     */
    public static String reorderText(String text, boolean skipArabicShaping) {
        // The buffers are static and still hold the previous call's text, so the counter is reset
        // and the copy loop overwrites from position zero.
        length = 0;

        // Copy input text to buffer
        int inputLength = text.length();
        for (int i = 0; i < inputLength; i++) {
            // appendChar writes at index length and grows chars when full but leaves the counter
            // alone, so the increment on the next line must follow each call.
            appendChar(text.charAt(i));
            length++;
        }

        if (length == 0) {
            // Empty input returns the same String object without running the classifier, shaping
            // or output building.
            return text;
        }

        // Ensure buffers are large enough
        if (levels.length < length) {
            // initialCapacity is already at least length after the copy loop, so arrays of that
            // size fit the text. The old values are discarded, which does no harm because the loop
            // below fills the first length entries before any read.
            levels = new byte[initialCapacity];
            indices = new int[initialCapacity];
        }

        CharArrays.fillRange(chars, 0, length, 0);

        // Determine character directionality
        BidiClassifier bidiClassifier = new BidiClassifier(chars, 0, length, (byte) 1);
        // One byte per position comes back and is stored directly as a level. Later code tests its
        // low bit and treats odd values as right-to-left, so the classifier's output has to follow
        // that parity rule.
        byte[] types = bidiClassifier.classify();

        // Set initial levels
        for (int i = 0; i < length; i++) {
            levels[i] = types[i];
            // Identity start: if no reversal happens, the output comes out in logical order.
            indices[i] = i;
        }

        // Arabic shaping
        if (!skipArabicShaping) {
            // Shaping runs before mirroring and reversal because it can shift chars and levels
            // left and shrink length, and every later loop uses the shortened buffer. indices
            // needs no rework, since positions 0 to the new length minus one are still the
            // identity.
            shapeArabicRuns();
        }

        // Apply mirroring for RTL characters
        for (int i = 0; i < length; i++) {
            // Only characters whose level has the low bit set are mirrored. For example, a '(' at
            // level 1 becomes ')', while one at level 0 or 2 is left alone.
            if ((Coercions.toInt(Byte.valueOf(levels[i]), 6) & 1) == 1) { // RTL level
                char c = chars[i];
                // Recovers from a null table by building a fresh one before the lookup.
                if (pairs == null) {
                    initMirrorPairs();
                }
                // Characters without an entry get null back and stay as they are.
                Object mirror = pairs.get(Coercions.box(c));
                if (mirror != null) {
                    chars[i] = Coercions.requireNonNull(mirror, char.class).charValue();
                }
            }
        }

        // BiDi algorithm: reverse runs based on levels
        int endIdx = length - 1;

        // Find max and min level
        byte combinedLevels = levels[0];
        byte maxLevel = combinedLevels;
        byte lowestOddLevel = maxLevel;
        byte minLevel = maxLevel;
        // One pass finds the maximum and minimum levels, the AND of all levels in lowestOddLevel
        // (low bit set only when every level is odd), and the OR of all levels in combinedLevels
        // (low bit set when any level is odd). With a single character the loop does not run and
        // all four equal levels[0].
        for (int i = 1; i <= endIdx; i++) {
            byte l = levels[i];
            // minLevel never exceeds maxLevel, so no level needs both updates and the else-if is
            // enough.
            if (Coercions.toInt(l, 6) > Coercions.toInt(maxLevel, 6)) {
                maxLevel = l;
            } else if (Coercions.toInt(l, 6) < Coercions.toInt(minLevel, 6)) {
                minLevel = l;
            }
            lowestOddLevel = (byte) (Coercions.toInt(lowestOddLevel, 6) & Coercions.toInt(l, 6));
            combinedLevels = (byte) (Coercions.toInt(combinedLevels, 6) | Coercions.toInt(l, 6)); // OR of all levels
        }

        // Reverse based on levels
        if ((Coercions.toInt(Byte.valueOf(combinedLevels), 6) & 1) != 0) { // Any RTL
            // Every level is odd, so the whole buffer is one right-to-left block and a single
            // reversal replaces the pass loop.
            if ((Coercions.toInt(Byte.valueOf(lowestOddLevel), 6) & 1) == 1) { // All levels odd
                reverseRange(0, endIdx + 1);
            } else {
                // Lowest odd level at or above minLevel: a minimum of 0 gives 1, and a minimum of
                // 2 gives 3. Passes run from maxLevel down to this value and no lower.
                byte targetLevel = (byte) (Coercions.toInt(minLevel, 6) | 1);
                // Example: levels [0,1,1,0,2,2,1] give target 1. The pass at 2 reverses positions
                // 4 and 5, giving indices [0,1,2,3,5,4,6]. The pass at 1 reverses 1..2 and 4..6,
                // giving [0,2,1,3,6,4,5].
                while (Coercions.toInt(maxLevel, 6) >= Coercions.toInt(targetLevel, 6)) {
                    int start = 0;
                    while (true) {
                        // maxLevel serves as the pass threshold. levels stays in logical order but
                        // still marks the right runs, because every run reversed in a higher pass
                        // lies wholly inside a run of each lower pass, so the set of positions at
                        // or above a threshold never changes.
                        while (start <= endIdx
                                && Coercions.toInt(levels[start], 6) < Coercions.toInt(maxLevel, 6)) {
                            start++;
                        }
                        if (start > endIdx) {
                            break;
                        }
                        // A run has at least one position, since start was just found at or above
                        // the threshold.
                        int end = start + 1;
                        while (end <= endIdx
                                && Coercions.toInt(levels[end], 6) >= Coercions.toInt(maxLevel, 6)) {
                            end++;
                        }
                        reverseRange(start, end);
                        // The position at end is below the threshold or past the last index, so
                        // the scan can resume one further on.
                        start = end + 1;
                    }
                    // Lowering the threshold makes the next pass take in the next lower level; the
                    // loop ends once it drops below targetLevel.
                    maxLevel--;
                }
            }
        }

        // Build output from BiDi-processed indices
        TextBuilder result = new TextBuilder();
        // i walks visual slots, and indices maps each slot back to a chars position whose
        // character may already be mirrored.
        for (int i = 0; i <= length - 1; i++) {
            int srcIdx = indices[i];
            char c = chars[srcIdx];
            // Filter out BiDi format characters
            if (!isBidiFormatChar(c)) {
                // Format characters are dropped only here, after reordering, so they still hold
                // positions and levels during the passes; the result can be shorter than the
                // buffer.
                result.appendObject(c);
            }
        }

        // The string is also kept in lastResult before being returned.
        return lastResult = result.toString();
    }

    /**
     * Reverse range [start, end) in indices array
     */
    private static void reverseRange(int start, int endExclusive) {
        // Swaps inward from both ends until start reaches the midpoint, so an odd-sized range
        // leaves its middle entry in place. Example: start 1 and end 4 give mid 2, end becomes 3,
        // and only indices[1] and indices[3] swap. chars and levels are not touched.
        int mid = (start + endExclusive)/2;
        endExclusive--;
        while (start < mid) {
            int tmp = indices[start];
            indices[start] = indices[endExclusive];
            indices[endExclusive] = tmp;
            start++;
            endExclusive--;
        }
    }

    /**
     * Initialize mirror pairs for RTL characters
     */
    private static void initMirrorPairs() {
        // Builds a new table and replaces any earlier one. Each set call adds one key, so a
        // character is mirrored only if it has its own entry, and a two-way pair needs two calls.
        pairs = new HashTable2();
        pairs.set(Coercions.box('('), Coercions.box(')'));
        pairs.set(Coercions.box(')'), Coercions.box('('));
        pairs.set(Coercions.box('<'), Coercions.box('>'));
        pairs.set(Coercions.box('>'), Coercions.box('<'));
        pairs.set(Coercions.box('['), Coercions.box(']'));
        pairs.set(Coercions.box(']'), Coercions.box('['));
        pairs.set(Coercions.box('{'), Coercions.box('}'));
        pairs.set(Coercions.box('}'), Coercions.box('{'));
        pairs.set(Coercions.box('\u00AB'), Coercions.box('\u00BB'));
        pairs.set(Coercions.box('\u00BB'), Coercions.box('\u00AB'));
        pairs.set(Coercions.box('\u2039'), Coercions.box('\u203A'));
        pairs.set(Coercions.box('\u203A'), Coercions.box('\u2039'));
        pairs.set(Coercions.box('\u2045'), Coercions.box('\u2046'));
        pairs.set(Coercions.box('\u2046'), Coercions.box('\u2045'));
        pairs.set(Coercions.box('\u207D'), Coercions.box('\u207E'));
        pairs.set(Coercions.box('\u207E'), Coercions.box('\u207D'));
        pairs.set(Coercions.box('\u208D'), Coercions.box('\u208E'));
        pairs.set(Coercions.box('\u208E'), Coercions.box('\u208D'));
        pairs.set(Coercions.box('\u2208'), Coercions.box('\u220B'));
        pairs.set(Coercions.box('\u2209'), Coercions.box('\u220C'));
        pairs.set(Coercions.box('\u220A'), Coercions.box('\u220D'));
        pairs.set(Coercions.box('\u220B'), Coercions.box('\u2208'));
        pairs.set(Coercions.box('\u220C'), Coercions.box('\u2209'));
        pairs.set(Coercions.box('\u220D'), Coercions.box('\u220A'));
        pairs.set(Coercions.box('\u2215'), Coercions.box('\u29F5'));
        pairs.set(Coercions.box('\u223C'), Coercions.box('\u223D'));
        pairs.set(Coercions.box('\u223D'), Coercions.box('\u223C'));
        pairs.set(Coercions.box('\u2243'), Coercions.box('\u22CD'));
        pairs.set(Coercions.box('\u2252'), Coercions.box('\u2253'));
        pairs.set(Coercions.box('\u2253'), Coercions.box('\u2252'));
        pairs.set(Coercions.box('\u2254'), Coercions.box('\u2255'));
        pairs.set(Coercions.box('\u2255'), Coercions.box('\u2254'));
        pairs.set(Coercions.box('\u2264'), Coercions.box('\u2265'));
        pairs.set(Coercions.box('\u2265'), Coercions.box('\u2264'));
        pairs.set(Coercions.box('\u2266'), Coercions.box('\u2267'));
        pairs.set(Coercions.box('\u2267'), Coercions.box('\u2266'));
        pairs.set(Coercions.box('\u2268'), Coercions.box('\u2269'));
        pairs.set(Coercions.box('\u2269'), Coercions.box('\u2268'));
        pairs.set(Coercions.box('\u226A'), Coercions.box('\u226B'));
        pairs.set(Coercions.box('\u226B'), Coercions.box('\u226A'));
        pairs.set(Coercions.box('\u226E'), Coercions.box('\u226F'));
        pairs.set(Coercions.box('\u226F'), Coercions.box('\u226E'));
        pairs.set(Coercions.box('\u2270'), Coercions.box('\u2271'));
        pairs.set(Coercions.box('\u2271'), Coercions.box('\u2270'));
        pairs.set(Coercions.box('\u2272'), Coercions.box('\u2273'));
        pairs.set(Coercions.box('\u2273'), Coercions.box('\u2272'));
        pairs.set(Coercions.box('\u2274'), Coercions.box('\u2275'));
        pairs.set(Coercions.box('\u2275'), Coercions.box('\u2274'));
        pairs.set(Coercions.box('\u2276'), Coercions.box('\u2277'));
        pairs.set(Coercions.box('\u2277'), Coercions.box('\u2276'));
        pairs.set(Coercions.box('\u2278'), Coercions.box('\u2279'));
        pairs.set(Coercions.box('\u2279'), Coercions.box('\u2278'));
        pairs.set(Coercions.box('\u227A'), Coercions.box('\u227B'));
        pairs.set(Coercions.box('\u227B'), Coercions.box('\u227A'));
        pairs.set(Coercions.box('\u227C'), Coercions.box('\u227D'));
        pairs.set(Coercions.box('\u227D'), Coercions.box('\u227C'));
        pairs.set(Coercions.box('\u227E'), Coercions.box('\u227F'));
        pairs.set(Coercions.box('\u227F'), Coercions.box('\u227E'));
        pairs.set(Coercions.box('\u2280'), Coercions.box('\u2281'));
        pairs.set(Coercions.box('\u2281'), Coercions.box('\u2280'));
        pairs.set(Coercions.box('\u2282'), Coercions.box('\u2283'));
        pairs.set(Coercions.box('\u2283'), Coercions.box('\u2282'));
        pairs.set(Coercions.box('\u2284'), Coercions.box('\u2285'));
        pairs.set(Coercions.box('\u2285'), Coercions.box('\u2284'));
        pairs.set(Coercions.box('\u2286'), Coercions.box('\u2287'));
        pairs.set(Coercions.box('\u2287'), Coercions.box('\u2286'));
        pairs.set(Coercions.box('\u2288'), Coercions.box('\u2289'));
        pairs.set(Coercions.box('\u2289'), Coercions.box('\u2288'));
        pairs.set(Coercions.box('\u228A'), Coercions.box('\u228B'));
        pairs.set(Coercions.box('\u228B'), Coercions.box('\u228A'));
        pairs.set(Coercions.box('\u228F'), Coercions.box('\u2290'));
        pairs.set(Coercions.box('\u2290'), Coercions.box('\u228F'));
        pairs.set(Coercions.box('\u2291'), Coercions.box('\u2292'));
        pairs.set(Coercions.box('\u2292'), Coercions.box('\u2291'));
        pairs.set(Coercions.box('\u2298'), Coercions.box('\u29B8'));
        pairs.set(Coercions.box('\u22A2'), Coercions.box('\u22A3'));
        pairs.set(Coercions.box('\u22A3'), Coercions.box('\u22A2'));
        pairs.set(Coercions.box('\u22A6'), Coercions.box('\u2ADE'));
        pairs.set(Coercions.box('\u22A8'), Coercions.box('\u2AE4'));
        pairs.set(Coercions.box('\u22A9'), Coercions.box('\u2AE3'));
        pairs.set(Coercions.box('\u22AB'), Coercions.box('\u2AE5'));
        pairs.set(Coercions.box('\u22B0'), Coercions.box('\u22B1'));
        pairs.set(Coercions.box('\u22B1'), Coercions.box('\u22B0'));
        pairs.set(Coercions.box('\u22B2'), Coercions.box('\u22B3'));
        pairs.set(Coercions.box('\u22B3'), Coercions.box('\u22B2'));
        pairs.set(Coercions.box('\u22B4'), Coercions.box('\u22B5'));
        pairs.set(Coercions.box('\u22B5'), Coercions.box('\u22B4'));
        pairs.set(Coercions.box('\u22B6'), Coercions.box('\u22B7'));
        pairs.set(Coercions.box('\u22B7'), Coercions.box('\u22B6'));
        pairs.set(Coercions.box('\u22C9'), Coercions.box('\u22CA'));
        pairs.set(Coercions.box('\u22CA'), Coercions.box('\u22C9'));
        pairs.set(Coercions.box('\u22CB'), Coercions.box('\u22CC'));
        pairs.set(Coercions.box('\u22CC'), Coercions.box('\u22CB'));
        pairs.set(Coercions.box('\u22CD'), Coercions.box('\u2243'));
        pairs.set(Coercions.box('\u22D0'), Coercions.box('\u22D1'));
        pairs.set(Coercions.box('\u22D1'), Coercions.box('\u22D0'));
        pairs.set(Coercions.box('\u22D6'), Coercions.box('\u22D7'));
        pairs.set(Coercions.box('\u22D7'), Coercions.box('\u22D6'));
        pairs.set(Coercions.box('\u22D8'), Coercions.box('\u22D9'));
        pairs.set(Coercions.box('\u22D9'), Coercions.box('\u22D8'));
        pairs.set(Coercions.box('\u22DA'), Coercions.box('\u22DB'));
        pairs.set(Coercions.box('\u22DB'), Coercions.box('\u22DA'));
        pairs.set(Coercions.box('\u22DC'), Coercions.box('\u22DD'));
        pairs.set(Coercions.box('\u22DD'), Coercions.box('\u22DC'));
        pairs.set(Coercions.box('\u22DE'), Coercions.box('\u22DF'));
        pairs.set(Coercions.box('\u22DF'), Coercions.box('\u22DE'));
        pairs.set(Coercions.box('\u22E0'), Coercions.box('\u22E1'));
        pairs.set(Coercions.box('\u22E1'), Coercions.box('\u22E0'));
        pairs.set(Coercions.box('\u22E2'), Coercions.box('\u22E3'));
        pairs.set(Coercions.box('\u22E3'), Coercions.box('\u22E2'));
        pairs.set(Coercions.box('\u22E4'), Coercions.box('\u22E5'));
        pairs.set(Coercions.box('\u22E5'), Coercions.box('\u22E4'));
        pairs.set(Coercions.box('\u22E6'), Coercions.box('\u22E7'));
        pairs.set(Coercions.box('\u22E7'), Coercions.box('\u22E6'));
        pairs.set(Coercions.box('\u22E8'), Coercions.box('\u22E9'));
        pairs.set(Coercions.box('\u22E9'), Coercions.box('\u22E8'));
        pairs.set(Coercions.box('\u22EA'), Coercions.box('\u22EB'));
        pairs.set(Coercions.box('\u22EB'), Coercions.box('\u22EA'));
        pairs.set(Coercions.box('\u22EC'), Coercions.box('\u22ED'));
        pairs.set(Coercions.box('\u22ED'), Coercions.box('\u22EC'));
        pairs.set(Coercions.box('\u22F0'), Coercions.box('\u22F1'));
        pairs.set(Coercions.box('\u22F1'), Coercions.box('\u22F0'));
        pairs.set(Coercions.box('\u22F2'), Coercions.box('\u22FA'));
        pairs.set(Coercions.box('\u22F3'), Coercions.box('\u22FB'));
        pairs.set(Coercions.box('\u22F4'), Coercions.box('\u22FC'));
        pairs.set(Coercions.box('\u22F6'), Coercions.box('\u22FD'));
        pairs.set(Coercions.box('\u22F7'), Coercions.box('\u22FE'));
        pairs.set(Coercions.box('\u22FA'), Coercions.box('\u22F2'));
        pairs.set(Coercions.box('\u22FB'), Coercions.box('\u22F3'));
        pairs.set(Coercions.box('\u22FC'), Coercions.box('\u22F4'));
        pairs.set(Coercions.box('\u22FD'), Coercions.box('\u22F6'));
        pairs.set(Coercions.box('\u22FE'), Coercions.box('\u22F7'));
        pairs.set(Coercions.box('\u2308'), Coercions.box('\u2309'));
        pairs.set(Coercions.box('\u2309'), Coercions.box('\u2308'));
        pairs.set(Coercions.box('\u230A'), Coercions.box('\u230B'));
        pairs.set(Coercions.box('\u230B'), Coercions.box('\u230A'));
        pairs.set(Coercions.box('\u2329'), Coercions.box('\u232A'));
        pairs.set(Coercions.box('\u232A'), Coercions.box('\u2329'));
        pairs.set(Coercions.box('\u2768'), Coercions.box('\u2769'));
        pairs.set(Coercions.box('\u2769'), Coercions.box('\u2768'));
        pairs.set(Coercions.box('\u276A'), Coercions.box('\u276B'));
        pairs.set(Coercions.box('\u276B'), Coercions.box('\u276A'));
        pairs.set(Coercions.box('\u276C'), Coercions.box('\u276D'));
        pairs.set(Coercions.box('\u276D'), Coercions.box('\u276C'));
        pairs.set(Coercions.box('\u276E'), Coercions.box('\u276F'));
        pairs.set(Coercions.box('\u276F'), Coercions.box('\u276E'));
        pairs.set(Coercions.box('\u2770'), Coercions.box('\u2771'));
        pairs.set(Coercions.box('\u2771'), Coercions.box('\u2770'));
        pairs.set(Coercions.box('\u2772'), Coercions.box('\u2773'));
        pairs.set(Coercions.box('\u2773'), Coercions.box('\u2772'));
        pairs.set(Coercions.box('\u2774'), Coercions.box('\u2775'));
        pairs.set(Coercions.box('\u2775'), Coercions.box('\u2774'));
        pairs.set(Coercions.box('\u27D5'), Coercions.box('\u27D6'));
        pairs.set(Coercions.box('\u27D6'), Coercions.box('\u27D5'));
        pairs.set(Coercions.box('\u27DD'), Coercions.box('\u27DE'));
        pairs.set(Coercions.box('\u27DE'), Coercions.box('\u27DD'));
        pairs.set(Coercions.box('\u27E2'), Coercions.box('\u27E3'));
        pairs.set(Coercions.box('\u27E3'), Coercions.box('\u27E2'));
        pairs.set(Coercions.box('\u27E4'), Coercions.box('\u27E5'));
        pairs.set(Coercions.box('\u27E5'), Coercions.box('\u27E4'));
        pairs.set(Coercions.box('\u27E6'), Coercions.box('\u27E7'));
        pairs.set(Coercions.box('\u27E7'), Coercions.box('\u27E6'));
        pairs.set(Coercions.box('\u27E8'), Coercions.box('\u27E9'));
        pairs.set(Coercions.box('\u27E9'), Coercions.box('\u27E8'));
        pairs.set(Coercions.box('\u27EA'), Coercions.box('\u27EB'));
        pairs.set(Coercions.box('\u27EB'), Coercions.box('\u27EA'));
        pairs.set(Coercions.box('\u2983'), Coercions.box('\u2984'));
        pairs.set(Coercions.box('\u2984'), Coercions.box('\u2983'));
        pairs.set(Coercions.box('\u2985'), Coercions.box('\u2986'));
        pairs.set(Coercions.box('\u2986'), Coercions.box('\u2985'));
        pairs.set(Coercions.box('\u2987'), Coercions.box('\u2988'));
        pairs.set(Coercions.box('\u2988'), Coercions.box('\u2987'));
        pairs.set(Coercions.box('\u2989'), Coercions.box('\u298A'));
        pairs.set(Coercions.box('\u298A'), Coercions.box('\u2989'));
        pairs.set(Coercions.box('\u298B'), Coercions.box('\u298C'));
        pairs.set(Coercions.box('\u298C'), Coercions.box('\u298B'));
        pairs.set(Coercions.box('\u298D'), Coercions.box('\u2990'));
        pairs.set(Coercions.box('\u298E'), Coercions.box('\u298F'));
        pairs.set(Coercions.box('\u298F'), Coercions.box('\u298E'));
        pairs.set(Coercions.box('\u2990'), Coercions.box('\u298D'));
        pairs.set(Coercions.box('\u2991'), Coercions.box('\u2992'));
        pairs.set(Coercions.box('\u2992'), Coercions.box('\u2991'));
        pairs.set(Coercions.box('\u2993'), Coercions.box('\u2994'));
        pairs.set(Coercions.box('\u2994'), Coercions.box('\u2993'));
        pairs.set(Coercions.box('\u2995'), Coercions.box('\u2996'));
        pairs.set(Coercions.box('\u2996'), Coercions.box('\u2995'));
        pairs.set(Coercions.box('\u2997'), Coercions.box('\u2998'));
        pairs.set(Coercions.box('\u2998'), Coercions.box('\u2997'));
        pairs.set(Coercions.box('\u29B8'), Coercions.box('\u2298'));
        pairs.set(Coercions.box('\u29C0'), Coercions.box('\u29C1'));
        pairs.set(Coercions.box('\u29C1'), Coercions.box('\u29C0'));
        pairs.set(Coercions.box('\u29C4'), Coercions.box('\u29C5'));
        pairs.set(Coercions.box('\u29C5'), Coercions.box('\u29C4'));
        pairs.set(Coercions.box('\u29CF'), Coercions.box('\u29D0'));
        pairs.set(Coercions.box('\u29D0'), Coercions.box('\u29CF'));
        pairs.set(Coercions.box('\u29D1'), Coercions.box('\u29D2'));
        pairs.set(Coercions.box('\u29D2'), Coercions.box('\u29D1'));
        pairs.set(Coercions.box('\u29D4'), Coercions.box('\u29D5'));
        pairs.set(Coercions.box('\u29D5'), Coercions.box('\u29D4'));
        pairs.set(Coercions.box('\u29D8'), Coercions.box('\u29D9'));
        pairs.set(Coercions.box('\u29D9'), Coercions.box('\u29D8'));
        pairs.set(Coercions.box('\u29DA'), Coercions.box('\u29DB'));
        pairs.set(Coercions.box('\u29DB'), Coercions.box('\u29DA'));
        pairs.set(Coercions.box('\u29F5'), Coercions.box('\u2215'));
        pairs.set(Coercions.box('\u29F8'), Coercions.box('\u29F9'));
        pairs.set(Coercions.box('\u29F9'), Coercions.box('\u29F8'));
        pairs.set(Coercions.box('\u29FC'), Coercions.box('\u29FD'));
        pairs.set(Coercions.box('\u29FD'), Coercions.box('\u29FC'));
        pairs.set(Coercions.box('\u2A2B'), Coercions.box('\u2A2C'));
        pairs.set(Coercions.box('\u2A2C'), Coercions.box('\u2A2B'));
        pairs.set(Coercions.box('\u2A2D'), Coercions.box('\u2A2C'));
        pairs.set(Coercions.box('\u2A2E'), Coercions.box('\u2A2D'));
        pairs.set(Coercions.box('\u2A34'), Coercions.box('\u2A35'));
        pairs.set(Coercions.box('\u2A35'), Coercions.box('\u2A34'));
        pairs.set(Coercions.box('\u2A3C'), Coercions.box('\u2A3D'));
        pairs.set(Coercions.box('\u2A3D'), Coercions.box('\u2A3C'));
        pairs.set(Coercions.box('\u2A64'), Coercions.box('\u2A65'));
        pairs.set(Coercions.box('\u2A65'), Coercions.box('\u2A64'));
        pairs.set(Coercions.box('\u2A79'), Coercions.box('\u2A7A'));
        pairs.set(Coercions.box('\u2A7A'), Coercions.box('\u2A79'));
        pairs.set(Coercions.box('\u2A7D'), Coercions.box('\u2A7E'));
        pairs.set(Coercions.box('\u2A7E'), Coercions.box('\u2A7D'));
        pairs.set(Coercions.box('\u2A7F'), Coercions.box('\u2A80'));
        pairs.set(Coercions.box('\u2A80'), Coercions.box('\u2A7F'));
        pairs.set(Coercions.box('\u2A81'), Coercions.box('\u2A82'));
        pairs.set(Coercions.box('\u2A82'), Coercions.box('\u2A81'));
        pairs.set(Coercions.box('\u2A83'), Coercions.box('\u2A84'));
        pairs.set(Coercions.box('\u2A84'), Coercions.box('\u2A83'));
        pairs.set(Coercions.box('\u2A8B'), Coercions.box('\u2A8C'));
        pairs.set(Coercions.box('\u2A8C'), Coercions.box('\u2A8B'));
        pairs.set(Coercions.box('\u2A91'), Coercions.box('\u2A92'));
        pairs.set(Coercions.box('\u2A92'), Coercions.box('\u2A91'));
        pairs.set(Coercions.box('\u2A93'), Coercions.box('\u2A94'));
        pairs.set(Coercions.box('\u2A94'), Coercions.box('\u2A93'));
        pairs.set(Coercions.box('\u2A95'), Coercions.box('\u2A96'));
        pairs.set(Coercions.box('\u2A96'), Coercions.box('\u2A95'));
        pairs.set(Coercions.box('\u2A97'), Coercions.box('\u2A98'));
        pairs.set(Coercions.box('\u2A98'), Coercions.box('\u2A97'));
        pairs.set(Coercions.box('\u2A99'), Coercions.box('\u2A9A'));
        pairs.set(Coercions.box('\u2A9A'), Coercions.box('\u2A99'));
        pairs.set(Coercions.box('\u2A9B'), Coercions.box('\u2A9C'));
        pairs.set(Coercions.box('\u2A9C'), Coercions.box('\u2A9B'));
        pairs.set(Coercions.box('\u2AA1'), Coercions.box('\u2AA2'));
        pairs.set(Coercions.box('\u2AA2'), Coercions.box('\u2AA1'));
        pairs.set(Coercions.box('\u2AA6'), Coercions.box('\u2AA7'));
        pairs.set(Coercions.box('\u2AA7'), Coercions.box('\u2AA6'));
        pairs.set(Coercions.box('\u2AA8'), Coercions.box('\u2AA9'));
        pairs.set(Coercions.box('\u2AA9'), Coercions.box('\u2AA8'));
        pairs.set(Coercions.box('\u2AAA'), Coercions.box('\u2AAB'));
        pairs.set(Coercions.box('\u2AAB'), Coercions.box('\u2AAA'));
        pairs.set(Coercions.box('\u2AAC'), Coercions.box('\u2AAD'));
        pairs.set(Coercions.box('\u2AAD'), Coercions.box('\u2AAC'));
        pairs.set(Coercions.box('\u2AAF'), Coercions.box('\u2AB0'));
        pairs.set(Coercions.box('\u2AB0'), Coercions.box('\u2AAF'));
        pairs.set(Coercions.box('\u2AB3'), Coercions.box('\u2AB4'));
        pairs.set(Coercions.box('\u2AB4'), Coercions.box('\u2AB3'));
        pairs.set(Coercions.box('\u2ABB'), Coercions.box('\u2ABC'));
        pairs.set(Coercions.box('\u2ABC'), Coercions.box('\u2ABB'));
        pairs.set(Coercions.box('\u2ABD'), Coercions.box('\u2ABE'));
        pairs.set(Coercions.box('\u2ABE'), Coercions.box('\u2ABD'));
        pairs.set(Coercions.box('\u2ABF'), Coercions.box('\u2AC0'));
        pairs.set(Coercions.box('\u2AC0'), Coercions.box('\u2ABF'));
        pairs.set(Coercions.box('\u2AC1'), Coercions.box('\u2AC2'));
        pairs.set(Coercions.box('\u2AC2'), Coercions.box('\u2AC1'));
        pairs.set(Coercions.box('\u2AC3'), Coercions.box('\u2AC4'));
        pairs.set(Coercions.box('\u2AC4'), Coercions.box('\u2AC3'));
        pairs.set(Coercions.box('\u2AC5'), Coercions.box('\u2AC6'));
        pairs.set(Coercions.box('\u2AC6'), Coercions.box('\u2AC5'));
        pairs.set(Coercions.box('\u2ACD'), Coercions.box('\u2ACE'));
        pairs.set(Coercions.box('\u2ACE'), Coercions.box('\u2ACD'));
        pairs.set(Coercions.box('\u2ACF'), Coercions.box('\u2AD0'));
        pairs.set(Coercions.box('\u2AD0'), Coercions.box('\u2ACF'));
        pairs.set(Coercions.box('\u2AD1'), Coercions.box('\u2AD2'));
        pairs.set(Coercions.box('\u2AD2'), Coercions.box('\u2AD1'));
        pairs.set(Coercions.box('\u2AD3'), Coercions.box('\u2AD4'));
        pairs.set(Coercions.box('\u2AD4'), Coercions.box('\u2AD3'));
        pairs.set(Coercions.box('\u2AD5'), Coercions.box('\u2AD6'));
        pairs.set(Coercions.box('\u2AD6'), Coercions.box('\u2AD5'));
        pairs.set(Coercions.box('\u2ADE'), Coercions.box('\u22A6'));
        pairs.set(Coercions.box('\u2AE3'), Coercions.box('\u22A9'));
        pairs.set(Coercions.box('\u2AE4'), Coercions.box('\u22A8'));
        pairs.set(Coercions.box('\u2AE5'), Coercions.box('\u22AB'));
        pairs.set(Coercions.box('\u2AEC'), Coercions.box('\u2AED'));
        pairs.set(Coercions.box('\u2AED'), Coercions.box('\u2AEC'));
        pairs.set(Coercions.box('\u2AF7'), Coercions.box('\u2AF8'));
        pairs.set(Coercions.box('\u2AF8'), Coercions.box('\u2AF7'));
        pairs.set(Coercions.box('\u2AF9'), Coercions.box('\u2AFA'));
        pairs.set(Coercions.box('\u2AFA'), Coercions.box('\u2AF9'));
        pairs.set(Coercions.box('\u3008'), Coercions.box('\u3009'));
        pairs.set(Coercions.box('\u3009'), Coercions.box('\u3008'));
        pairs.set(Coercions.box('\u300A'), Coercions.box('\u300B'));
        pairs.set(Coercions.box('\u300B'), Coercions.box('\u300A'));
        pairs.set(Coercions.box('\u300C'), Coercions.box('\u300D'));
        pairs.set(Coercions.box('\u300D'), Coercions.box('\u300C'));
        pairs.set(Coercions.box('\u300E'), Coercions.box('\u300F'));
        pairs.set(Coercions.box('\u300F'), Coercions.box('\u300E'));
        pairs.set(Coercions.box('\u3010'), Coercions.box('\u3011'));
        pairs.set(Coercions.box('\u3011'), Coercions.box('\u3010'));
        pairs.set(Coercions.box('\u3014'), Coercions.box('\u3015'));
        pairs.set(Coercions.box('\u3015'), Coercions.box('\u3014'));
        pairs.set(Coercions.box('\u3016'), Coercions.box('\u3017'));
        pairs.set(Coercions.box('\u3017'), Coercions.box('\u3016'));
        pairs.set(Coercions.box('\u3018'), Coercions.box('\u3019'));
        pairs.set(Coercions.box('\u3019'), Coercions.box('\u3018'));
        pairs.set(Coercions.box('\u301A'), Coercions.box('\u301B'));
        pairs.set(Coercions.box('\u301B'), Coercions.box('\u301A'));
        pairs.set(Coercions.box('\uFF08'), Coercions.box('\uFF09'));
        pairs.set(Coercions.box('\uFF09'), Coercions.box('\uFF08'));
        pairs.set(Coercions.box('\uFF1C'), Coercions.box('\uFF1E'));
        pairs.set(Coercions.box('\uFF1E'), Coercions.box('\uFF1C'));
        pairs.set(Coercions.box('\uFF3B'), Coercions.box('\uFF3D'));
        pairs.set(Coercions.box('\uFF3D'), Coercions.box('\uFF3B'));
        pairs.set(Coercions.box('\uFF5B'), Coercions.box('\uFF5D'));
        pairs.set(Coercions.box('\uFF5D'), Coercions.box('\uFF5B'));
        pairs.set(Coercions.box('\uFF5F'), Coercions.box('\uFF60'));
        pairs.set(Coercions.box('\uFF60'), Coercions.box('\uFF5F'));
        pairs.set(Coercions.box('\uFF62'), Coercions.box('\uFF63'));
        pairs.set(Coercions.box('\uFF63'), Coercions.box('\uFF62'));
    }



    /**
     * Apply Arabic shaping in-place.
     */
    private static void shapeArabicRuns() {
        // Shape in-place: shapeRange writes into chars itself
        int srcIdx = 0;
        // Two cursors compact the buffer in place: srcIdx reads and dstIdx writes. Until a shaped
        // run comes back shorter than its source, both move together and nothing is copied.
        int dstIdx = 0;
        while (true) {
            // Copy characters outside the Arabic block
            while (srcIdx < length) {
                char c = chars[srcIdx];
                // Only U+0600 to U+06FF count as Arabic here, a narrower set than isArabicChar
                // uses; such a character stops the copy loop and starts a run.
                if (c < '\u0600' || c > '\u06FF') {
                    // chars and levels move together so each level stays with its character;
                    // indices is left alone.
                    if (srcIdx != dstIdx) {
                        chars[dstIdx] = chars[srcIdx];
                        levels[dstIdx] = levels[srcIdx];
                    }
                    srcIdx++;
                    dstIdx++;
                }else{
                    break;
                }
            }

            // All input has been consumed, so the write cursor becomes the new length, which can
            // be smaller than before shaping.
            if (srcIdx >= length) {
                length = dstIdx;
                return;
            }

            // Find run end
            int runEnd = srcIdx + 1;
            // runEnd stops, exclusively, at the first character outside the block or at length.
            // For example, Arabic at positions 3 to 6 gives runEnd 7 and runLen 4.
            while (runEnd < length) {
                char c = chars[runEnd];
                if (c < '\u0600' || c > '\u06FF') break;
                runEnd++;
            }

            int runLen = runEnd - srcIdx;
            // Shape directly from chars to chars (in-place)
            int shapedLen = CharArrays.shapeRange(chars, srcIdx, runLen, chars, dstIdx, 0);

            // Copy levels for shaped chars
            if (srcIdx != dstIdx) {
                // shapedLen is the count shapeRange reports writing at dstIdx. When the cursors
                // differ, that many levels are copied from the start of the source run; srcIdx
                // advances here too but is reset to runEnd just below.
                for (int k = 0; k < shapedLen; k++) {
                    levels[dstIdx++] = levels[srcIdx++];
                }
            } else {
                // Cursors are equal, so the levels already sit at the right positions and only the
                // write cursor advances.
                dstIdx += shapedLen;
            }
            // Scanning continues after the run whatever shapedLen was, so the next copy loop
            // starts at the first non-Arabic character.
            srcIdx = runEnd;
        }
    }

    /**
     * Synchronized variant that only reverses runs of RTL characters.
     */
    public static synchronized String reorderTextSynchronized(String text, boolean skipArabicShaping) {
        // Copy text to buffer (same as reorderText)
        length = 0;
        // The method takes the lock on the Action class. Setup through shaping matches
        // reorderText, but no mirroring runs and the reversal below does not read levels.
        int inputLength = text.length();
        for (int i = 0; i < inputLength; i++) {
            appendChar(text.charAt(i));
            length++;
        }

        // Empty input returns the argument unchanged.
        if (length == 0) return text;

        // Ensure buffers are large enough
        if (levels.length < length) {
            // Sized to initialCapacity, which the copy loop has already raised to at least length.
            levels = new byte[initialCapacity];
            indices = new int[initialCapacity];
        }

        CharArrays.fillRange(chars, 0, length, 0);

        // Determine character directionality
        BidiClassifier bidiClassifier2 = new BidiClassifier(chars, 0, length, (byte) 1);
        byte[] types = bidiClassifier2.classify();

        // Set initial levels
        for (int i = 0; i < length; i++) {
            levels[i] = types[i];
            indices[i] = i;
        }

        // Arabic shaping
        if (!skipArabicShaping) {
            shapeArabicRuns();
        }

        // SIMPLE per-character reversal: scan for Arabic runs and reverse them
        int i = 0;
        // Runs are found by character ranges from isArabicChar, which also covers Hebrew and the
        // presentation-form ranges.
        while (i < length) {
            if (isArabicChar(chars[i])) {
                // Found start of Arabic run, find end
                int runStart = i;
                // runEnd starts at runStart, so a lone Arabic character leaves the range too short
                // to reverse.
                int runEnd = i;
                int j = i;
                boolean done = false;
                // Spaces extend the scan without moving runEnd. Spaces between Arabic words
                // therefore join the run, but trailing spaces stay outside it.
                while (j < length - 1 && !done) {
                    j++;
                    char c = chars[j];
                    if (isArabicChar(c)) {
                        runEnd = j + 1;
                    }else if (c == ' '){
                        // Space - continue
                    }else{
                        done = true;
                        // Stepping back lets the outer i++ land on this non-Arabic character and
                        // test it again.
                        j--;
                    }
                }
                // Reverse the Arabic run
                if (runEnd > runStart + 1) {
                    // Example, with a and b as Arabic letters: a at 0, space at 1, b at 2, space
                    // at 3, 'x' at 4. runEnd becomes 3 and j stops at 3, so [0,3) reverses to
                    // indices [2,1,0,3,4] and scanning resumes at 4.
                    reverseRange(runStart, runEnd);
                }
                // If the scan reached the last index, i becomes length - 1 and the increment below
                // ends the loop.
                i = j;
            }
            i++;
        }

        // Build output
        TextBuilder result = new TextBuilder();
        // Output is assembled the same way as in reorderText, dropping format characters.
        for (i = 0; i <= length - 1; i++) {
            int srcIdx = indices[i];
            char c = chars[srcIdx];
            if (!isBidiFormatChar(c)) {
                result.appendObject(c);
            }
        }

        return lastResult = result.toString();
    }


    /**
     * Checks if a character is Arabic or Hebrew.
     */
    private static boolean isArabicChar(char c) {
        // Same ranges as containsArabic. Characters in U+FB50 to U+FDFF and U+FE70 to U+FEFF join
        // runs here even though shapeArabicRuns does not treat them as Arabic.
        return c >= '\u0600' && c <= '\u06FF' || c >= '\u0750' && c <= '\u077F' || // Arabic
               c >= '\u0590' && c <= '\u05FF' || // Hebrew
               c >= '\uFE70' && c <= '\uFEFF' || c >= '\uFB50' && c <= '\uFDFF';
    }

	// --- Public reorder API ---

    /**
     * Check if text contains Arabic characters.
     */
    public static boolean containsArabic(String text) {
        // Reads the String directly and never touches the shared buffers. It returns true at the
        // first match, and empty text returns false.
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Arabic: U+0600-U+06FF, U+0750-U+077F
            // Hebrew: U+0590-U+05FF
            // Arabic Presentation Forms: U+FE70-U+FEFF, U+FB50-U+FDFF
            if ((c >= '\u0600' && c <= '\u06FF') || (c >= '\u0750' && c <= '\u077F') || (c >= '\u0590' && c <= '\u05FF') || (c >= '\uFE70' && c <= '\uFEFF') || (c >= '\uFB50' && c <= '\uFDFF')) {
                return true;
            }
        }
        return false;
    }

    // BiDi format characters that should be filtered out
    private static boolean isBidiFormatChar(char c) {
        // Both ranges are inclusive; a character in either never reaches the output of either
        // reorder method.
        return (c >= '\u200B' && c <= '\u200F') || // ZWSP, ZWNJ, ZWJ, LRM, RLM
               (c >= '\u202A' && c <= '\u202E');   // LRE, RLE, LRO, RLO, PDF
    }

    private static void appendChar(char c) {
        // Grows when the write position reaches capacity. A 130-character text grows chars from
        // 128 to 256 once, at the 129th character, and the reorder method then reallocates levels
        // and indices to 256.
        if (length >= initialCapacity) {
            char[] oldChars = chars;
            initialCapacity = initialCapacity << 1;
            chars = new char[initialCapacity];
            // Carries positions 0 to length - 1 of the old array into the new one before the new
            // character is written.
            ArrayBase.copyRange(ArrayBase.asArray(oldChars), 0, ArrayBase.asArray(chars), 0, length);
        }
        // length is not advanced here; the caller does that after each call.
        chars[length] = c;
    }

    /**
     * Holds the string most recently returned by either reorder method.
     */
    private static String lastResult;



}
