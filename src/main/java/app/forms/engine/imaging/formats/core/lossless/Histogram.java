package app.forms.engine.imaging.formats.core.lossless;

/**
 * A set of symbol histograms (one per image tile at first) and the clustering that merges them
 * into the few Huffman groups the VP8L image is coded with.
 */
public class Histogram {

    private SymbolStats[] entries;
    private int count;
    private final int cacheBits;

    Histogram(int size, int cacheBits) {
        this.cacheBits = cacheBits;
        entries = new SymbolStats[size];
        for (int i = 0; i < size; i++) {
            entries[i] = new SymbolStats(cacheBits);
        }
        count = size;
    }

    final int getCount() {
        return count;
    }

    final SymbolStats[] getEntries() {
        return entries;
    }

    /** Takes copies of the other set's histograms, index for index, with their costs. */
    final void absorb(Histogram other) {
        // Capped at this set's length; the entries past the count keep their old data.
        count = Math.min(other.count, entries.length);
        for (int i = 0; i < count; i++) {
            entries[i].copyFrom(other.entries[i]);
            entries[i].updateCost();
        }
    }

    /**
     * Puts each histogram of this set in a bin by where its literal, red and blue costs fall in
     * the ranges of the set (4 partitions each, only the literal cost when lowEffort).
     */
    final void fillTileCache(short[] binMap, boolean lowEffort) {
        ChannelBounds bounds = new ChannelBounds();
        for (int i = 0; i < count; i++) {
            entries[i].updateCost();
            if (!entries[i].isEmpty()) {
                // Empty histograms do not widen the ranges, but they still receive a bin below.
                bounds.include(entries[i]);
            }
        }
        for (int i = 0; i < count; i++) {
            SymbolStats h = entries[i];
            int lit = binOf(bounds.getMinChannel1(), bounds.getMaxChannel1(), h.getChannel1());
            if (lowEffort) {
                binMap[i] = (short) lit;
            } else {
                int r = binOf(bounds.getMinChannel2(), bounds.getMaxChannel2(), h.getChannel2());
                int b = binOf(bounds.getMinChannel3(), bounds.getMaxChannel3(), h.getChannel3());
                // The literal bin uses bits 4-5, red bits 2-3 and blue bits 0-1, so values run
                // 0..63. With lowEffort the values run 0..3.
                binMap[i] = (short) ((lit << 4) | (r << 2) | b);
            }
        }
    }

    private static int binOf(double min, double max, double value) {
        double range = max - min;
        if (range <= 0) {
            return 0;
        }
        // The factor 4 - 1e-6 makes value == max fall in bin 3, not 4. Example: min 10, max 20,
        // value 15 gives bin 1, and value 20 gives bin 3.
        int bin = (int) ((4 - 1e-6) * (value - min) / range);
        return Math.max(0, Math.min(3, bin));
    }

    /**
     * Merges each histogram into the first one of its entropy bin when that saves bits (always
     * when lowEffort), then drops the merged ones. cur is scratch space and is returned.
     */
    final SymbolStats refine(SymbolStats cur, short[] binMap, int binMapSize, int numBins, double costFactor, boolean lowEffort) {
        // first[bin] is the index of the first non-empty histogram seen in each bin, which every
        // later one merges into; -1 means none yet.
        int[] first = new int[numBins];
        java.util.Arrays.fill(first, -1);
        boolean[] removed = new boolean[count];
        for (int idx = 0; idx < count && idx < binMapSize; idx++) {
            if (entries[idx].isEmpty()) {
                continue;
            }
            // Taken modulo numBins, so codes larger than the bin count share bins.
            int bin = binMap[idx] % numBins;
            if (first[bin] < 0) {
                first[bin] = idx;
                continue;
            }
            SymbolStats target = entries[first[bin]];
            SymbolStats h = entries[idx];
            cur.setSum(target, h);
            double gain = cur.getBitCost() - target.getBitCost() - h.getBitCost();
            // A negative gain means the merge saves bits. With h costing 100 bits and costFactor
            // 0.16, the saving must exceed 16 bits.
            if (lowEffort || gain < -h.getBitCost() * costFactor) {
                target.copyFrom(cur);
                removed[idx] = true;
            }
        }
        compactRemoved(removed);
        return cur;
    }

    /**
     * Merges pairs picked by a fixed pseudo-random sequence whenever that saves bits, until the
     * set is no larger than threshold or many tries in a row fail. Returns best (scratch space).
     */
    final SymbolStats optimize(SymbolStats best, SymbolStats cur, int quality, int threshold) {
        // A fixed seed makes the merge order, and so the output, the same on every run.
        long seed = 1;
        int failures = 0;
        // At least 16 failed tries are allowed before giving up, even for small sets.
        int maxFailures = Math.max(count / 2, 16);
        while (count > threshold && count > 1 && failures < maxFailures) {
            seed = (seed * 1103515245L + 12345L) & 0x7fffffffL;
            int i = (int) (seed % count);
            seed = (seed * 1103515245L + 12345L) & 0x7fffffffL;
            int j = (int) (seed % (count - 1));
            // j is drawn from count - 1 values and moved past i, so it never equals i.
            if (j >= i) {
                j++;
            }
            cur.setSum(entries[i], entries[j]);
            if (cur.getBitCost() < entries[i].getBitCost() + entries[j].getBitCost()) {
                entries[i].copyFrom(cur);
                // When j < i, entries[i] shifts down by one, but it has already been updated.
                removeAt(j);
                failures = 0;
            } else {
                failures++;
            }
        }
        return best;
    }

    /** Greedy clustering: merges the pair that saves the most bits until no merge saves any. */
    final void compact(SymbolStats combo) {
        // Each pass tries all pairs, so the whole loop is cubic in count; it is meant for small
        // sets.
        while (count > 1) {
            double bestGain = 0;
            int bestI = -1;
            int bestJ = -1;
            for (int i = 0; i < count; i++) {
                for (int j = i + 1; j < count; j++) {
                    combo.setSum(entries[i], entries[j]);
                    double gain = combo.getBitCost() - entries[i].getBitCost() - entries[j].getBitCost();
                    // Strict < 0: only merges that save bits are taken.
                    if (gain < bestGain) {
                        bestGain = gain;
                        bestI = i;
                        bestJ = j;
                    }
                }
            }
            if (bestI < 0) {
                break;
            }
            // setSum may take this as an operand; each count is read before it is written.
            entries[bestI].setSum(entries[bestI], entries[bestJ]);
            removeAt(bestJ);
        }
    }

    /**
     * Maps each tile histogram of orig to the group of this set whose cost it raises least, writes
     * the map to symbols and rebuilds the groups from the tiles mapped to them.
     */
    final void assignTiles(Histogram orig, short[] symbols) {
        SymbolStats scratch = new SymbolStats(cacheBits);
        for (int i = 0; i < orig.count; i++) {
            SymbolStats tile = orig.entries[i];
            int best = 0;
            // With only one group, and for empty tiles, the tile takes the previous tile's group
            // (0 for the first), which keeps runs in the symbol map.
            if (count > 1 && !tile.isEmpty()) {
                double bestCost = Double.MAX_VALUE;
                for (int k = 0; k < count; k++) {
                    scratch.setSum(entries[k], tile);
                    // The added cost of the group, not its total, so large groups are not
                    // penalised for their size.
                    double cost = scratch.getBitCost() - entries[k].getBitCost();
                    if (cost < bestCost) {
                        bestCost = cost;
                        best = k;
                    }
                }
            } else if (i > 0) {
                best = symbols[i - 1];
            }
            symbols[i] = (short) best;
        }
        // The groups are rebuilt only from the tiles assigned to them, so the stats match the
        // final map.
        for (int k = 0; k < count; k++) {
            entries[k].clear();
        }
        for (int i = 0; i < orig.count; i++) {
            SymbolStats target = entries[symbols[i]];
            target.setSum(target, orig.entries[i]);
        }
    }

    private void removeAt(int index) {
        SymbolStats gone = entries[index];
        System.arraycopy(entries, index + 1, entries, index, count - index - 1);
        // The removed object moves to the first unused slot, so the array keeps every object for
        // reuse.
        entries[--count] = gone;
    }

    private void compactRemoved(boolean[] removed) {
        int j = 0;
        // Survivors keep their order at the front. The removed entries and those past count fill
        // the back, so no object is lost.
        SymbolStats[] kept = new SymbolStats[entries.length];
        int tail = entries.length;
        for (int i = 0; i < entries.length; i++) {
            if (i < count && !removed[i]) {
                kept[j++] = entries[i];
            } else {
                kept[--tail] = entries[i];
            }
        }
        // Removed entries go to the back, past count.
        entries = kept;
        count = j;
    }
}
