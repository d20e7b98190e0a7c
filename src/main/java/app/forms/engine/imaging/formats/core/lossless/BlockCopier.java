/*
 * Finds, for each pixel position, the longest earlier run of identical pixels and records its
 * distance and length packed in one int. fill first links every position into chains of earlier
 * positions with the same hash of two pixels. It then tests the left and upper neighbours and
 * walks the chain within a quality-sized window for a limited number of steps. getLength and
 * getDistance unpack the result; matchLength is also reused for run searches elsewhere.
 */
package app.forms.engine.imaging.formats.core.lossless;

import java.util.Arrays;

/**
 * Hash chain of the VP8L encoder: for every pixel position the longest earlier match (distance
 * and length) found within a window, searched through chains of positions whose next two pixels
 * hash alike.
 */
public class BlockCopier {

    /**
     * 4095 is the largest value of the low 12 bits used for the length.
     */
    static final int MAX_LENGTH = 4095;
    /**
     * Below 2^20, so a chain distance fits in the 20 bits above the length.
     */
    static final int WINDOW_SIZE = (1 << 20) - 120;
    private static final int HASH_BITS = 18;

    /**
     * Each entry is distance << 12 | length; 0 means no match.
     */
    private int[] offsetLength;

    BlockCopier(int size) {
        offsetLength = new int[Math.max(size, 1)];
    }

    /** Finds the best match of every position of argb (width x height). */
    final void fill(int quality, int[] argb, int width, int height) {
        int size = width * height;
        if (offsetLength.length < size) {
            offsetLength = new int[size];
        }
        Arrays.fill(offsetLength, 0, size, 0);
        // Example: width 100 at quality 60 gives a window of 100 << 8 = 25600 pixels.
        int window = quality > 75 ? WINDOW_SIZE : quality > 50 ? width << 8 : quality > 25 ? width << 6 : width << 4;
        window = Math.min(Math.max(window, 1), WINDOW_SIZE);
        // Example: quality 100 allows 8 + 10000 / 128 = 86 chain steps.
        int iterMax = 8 + quality * quality / 128;
        int[] head = new int[1 << HASH_BITS];
        Arrays.fill(head, -1);
        int[] chain = new int[size];
        // Positions are inserted in ascending order, so head keeps the latest position per hash
        // and chain[pos] points to an earlier one, with -1 at the end.
        for (int pos = 0; pos + 1 < size; pos++) {
            int hash = hashPair(argb[pos], argb[pos + 1]);
            chain[pos] = head[hash];
            head[hash] = pos;
        }
        // Position 0 and the last pixel are never searched and keep 0.
        for (int pos = 1; pos + 1 < size; pos++) {
            int maxLen = Math.min(MAX_LENGTH, size - pos);
            int minPos = Math.max(pos - window, 0);
            int bestLen = 0;
            int bestDist = 0;
            // The pixels left and above are cheap to code, so they are tried first.
            int[] preferred = {pos - 1, pos - width};
            for (int cand : preferred) {
                // pos - width is negative on the first row.
                if (cand >= 0 && cand < pos) {
                    int len = matchLength(argb, cand, pos, maxLen);
                    if (len > bestLen) {
                        bestLen = len;
                        bestDist = pos - cand;
                    }
                }
            }
            int iter = iterMax;
            for (int cand = chain[pos]; cand >= minPos && iter-- > 0 && bestLen < maxLen; cand = chain[cand]) {
                // A candidate can only beat bestLen if the pixel at offset bestLen matches, so
                // others are skipped cheaply.
                if (argb[cand + bestLen] != argb[pos + bestLen]) {
                    continue;
                }
                int len = matchLength(argb, cand, pos, maxLen);
                if (len > bestLen) {
                    bestLen = len;
                    bestDist = pos - cand;
                }
            }
            // Example: distance 3 and length 10 pack to (3 << 12) | 10 = 12298.
            offsetLength[pos] = (bestDist << 12) | bestLen;
        }
    }

    final int getLength(int pos) {
        return offsetLength[pos] & 0xfff;
    }

    final int getDistance(int pos) {
        return offsetLength[pos] >>> 12;
    }

    /**
     * The ranges may overlap. For example, a = b - 1 measures a run of one repeated pixel.
     */
    static int matchLength(int[] argb, int a, int b, int maxLen) {
        int len = 0;
        while (len < maxLen && argb[a + len] == argb[b + len]) {
            len++;
        }
        return len;
    }

    private static int hashPair(int a, int b) {
        // Keeps the top HASH_BITS bits of the 32-bit mix, so the result indexes head.
        long key = ((b & 0xffffffffL) * 0x9e3779b1L + (a & 0xffffffffL) * 0xc6a4a793L) & 0xffffffffL;
        return (int) (key >>> (32 - HASH_BITS));
    }
}
