/*
 * Counts how often each symbol of a lossless (VP8L) pixel stream occurs and turns those counts
 * into an estimated coded size in bits. Commands go in one at a time through addCommand, or all at
 * once through fillFrom. The cost fields change only when updateCost runs, which fillFrom and
 * setSum call and addCommand does not, so counts added by hand leave the costs stale until then.
 * setSum merges two groups and copyFrom snapshots one, and the getters expose the raw arrays and
 * the partial costs to the code that builds the Huffman codes.
 */
package app.forms.engine.imaging.formats.core.lossless;

/**
 * Symbol counts of one VP8L Huffman group: green/length/cache symbols, red, blue, alpha and
 * distance codes, with the estimated bit cost of coding them.
 */
public class SymbolStats {

    private final int paletteCodeBits;
    /**
     * Green values 0-255 come first, then the 24 length prefix codes at 256-279, then one slot per
     * colour cache entry from 280; its size is fixed at construction by the cache bits.
     */
    private final long[] literal;
    private final long[] red = new long[256];
    private final long[] blue = new long[256];
    private final long[] alpha = new long[256];
    /**
     * Indexed by distance prefix code, 40 codes in all.
     */
    private final long[] distance = new long[40];
    /**
     * Total over all five alphabets plus extra bits; the literal, red and blue parts are also kept
     * apart for the channel getters.
     */
    private double bitCost;
    private double literalCost;
    private double redCost;
    private double blueCost;

    SymbolStats(int cacheBits) {
        paletteCodeBits = cacheBits;
        literal = new long[quantize(cacheBits)];
    }

    /** Size of the green alphabet: 256 literals, 24 length codes and the colour cache entries. */
    static int quantize(int cacheBits) {
        // For example, 4 cache bits give 256 + 24 + 16 = 296 entries, and 0 cache bits give 280
        // with no cache section.
        return 256 + 24 + (cacheBits > 0 ? 1 << cacheBits : 0);
    }

    /**
     * Weight of the cost of merging histograms against keeping them apart: smaller for many
     * histograms and for low quality.
     */
    static double computeLambda(int histoSize, int quality) {
        double factor = 0.16;
        // At quality 90 or above the factor stays 0.16. Below that, each size threshold passed
        // halves it: quality 40 with 600 histograms gives 0.16 / 2 / 2 / 2 = 0.02.
        if (quality < 90) {
            if (histoSize > 256) {
                factor /= 2;
            }
            if (histoSize > 512) {
                factor /= 2;
            }
            if (histoSize > 1024) {
                factor /= 2;
            }
            if (quality <= 50) {
                factor /= 2;
            }
        }
        return factor;
    }

    final int getBaseValue() {
        return paletteCodeBits;
    }

    final long[] getLiteral() {
        return literal;
    }

    final long[] getRed() {
        return red;
    }

    final long[] getBlue() {
        return blue;
    }

    final long[] getAlpha() {
        return alpha;
    }

    final long[] getDistance() {
        return distance;
    }

    final double getChannel1() {
        return literalCost;
    }

    final double getChannel2() {
        return redCost;
    }

    final double getChannel3() {
        return blueCost;
    }

    final double getBitCost() {
        return bitCost;
    }

    final void addCommand(PixOrCopy v) {
        // The one-element arrays are out-parameters of prefixEncode, and code is reused first for
        // the length and then for the distance. Extra bits are not counted here; updateCost
        // estimates them from the code counts.
        int[] code = {0};
        int[] extraBits = {0};
        int[] extraValue = {0};
        if (v.isLiteral()) {
            // Component 1 is counted in the literal (green) array, and components 3, 2 and 0 in
            // alpha, red and blue.
            alpha[v.getLiteralComponent(3)]++;
            red[v.getLiteralComponent(2)]++;
            literal[v.getLiteralComponent(1)]++;
            blue[v.getLiteralComponent(0)]++;
        } else if (v.isCacheIndex()) {
            // Cache hits are counted after the 256 literals and 24 length codes, so getCacheIndex
            // must stay below 1 << cacheBits to fit in the array.
            literal[256 + 24 + v.getCacheIndex()]++;
        } else {
            BitMath.prefixEncode(v.getLength(), code, extraBits, extraValue);
            // Length codes share the green alphabet, starting at index 256.
            literal[256 + code[0]]++;
            BitMath.prefixEncode(v.getCopyDistance(), code, extraBits, extraValue);
            distance[code[0]]++;
        }
    }

    /** Replaces the counts with those of all commands of refs, and updates the cost. */
    final void fillFrom(BlockSplitter refs) {
        // clear also zeroes the costs, so an empty refs leaves every count and cost at zero.
        clear();
        for (int i = 0; i < refs.size(); i++) {
            addCommand(refs.get(i));
        }
        updateCost();
    }

    final void clear() {
        java.util.Arrays.fill(literal, 0);
        java.util.Arrays.fill(red, 0);
        java.util.Arrays.fill(blue, 0);
        java.util.Arrays.fill(alpha, 0);
        java.util.Arrays.fill(distance, 0);
        bitCost = literalCost = redCost = blueCost = 0;
    }

    final boolean isEmpty() {
        // Only the literal array is checked. Every kind of command increments it, so any added
        // command makes the group non-empty.
        for (long v : literal) {
            if (v != 0) {
                return false;
            }
        }
        return true;
    }

    /** Sets this to a + b (which may be this) and updates the cost. */
    final void setSum(SymbolStats a, SymbolStats b) {
        // Each element is read before it is written at the same index, which is why a or b may be
        // this object.
        add(literal, a.literal, b.literal);
        add(red, a.red, b.red);
        add(blue, a.blue, b.blue);
        add(alpha, a.alpha, b.alpha);
        add(distance, a.distance, b.distance);
        updateCost();
    }

    final void copyFrom(SymbolStats other) {
        // The length copied is this object's literal length, so other must have been built with at
        // least as many cache bits.
        System.arraycopy(other.literal, 0, literal, 0, literal.length);
        System.arraycopy(other.red, 0, red, 0, 256);
        System.arraycopy(other.blue, 0, blue, 0, 256);
        System.arraycopy(other.alpha, 0, alpha, 0, 256);
        System.arraycopy(other.distance, 0, distance, 0, 40);
        bitCost = other.bitCost;
        literalCost = other.literalCost;
        redCost = other.redCost;
        blueCost = other.blueCost;
    }

    private static void add(long[] out, long[] a, long[] b) {
        for (int i = 0; i < out.length; i++) {
            out[i] = a[i] + b[i];
        }
    }

    /** Recomputes the estimated bits of the five alphabets, with the extra bits of lengths and distances. */
    final void updateCost() {
        literalCost = populationCost(literal) + extraCost(literal, 256, 24);
        redCost = populationCost(red);
        blueCost = populationCost(blue);
        // Alpha and distance have no cost field of their own and appear only in this total.
        bitCost = literalCost + redCost + blueCost + populationCost(alpha) + populationCost(distance)
                + extraCost(distance, 0, 40);
    }

    /** Bits of the symbols plus a rough size of the stored code lengths of their Huffman code. */
    private static double populationCost(long[] population) {
        int[] used = {0};
        // Adds a header estimate chosen by the used count that entropyEstimate returns in used[0]:
        // 0 or 1 symbols cost 4 bits, 2 cost 20, and 10 cost 60 + 45 = 105.
        return HistogramCost.entropyEstimate(population, population.length, used) + (used[0] <= 1 ? 4 : used[0] == 2 ? 20 : 60 + 4.5 * used[0]);
    }

    /** Extra bits of prefix codes: code i (from 4 on) carries (i - 2) >> 1 extra bits. */
    private static double extraCost(long[] population, int offset, int length) {
        double cost = 0;
        // Codes 0-3 carry no extra bits. Codes 4 and 5 carry 1, 6 and 7 carry 2, and so on up to
        // 18 for code 39, so 3 occurrences of code 9 add 3 * 3 = 9 bits.
        for (int i = 4; i < length; ++i) {
            cost += ((i - 2) >> 1) * (double) population[offset + i];
        }
        return cost;
    }
}
