/*
 * Caches output vectors keyed by an input vector, keeping each output as bytes scaled by 255 in a
 * slot of sizeKb bytes, with pages of 1024 slots allocated on demand. An index maps the packed
 * input key to its slot number, and a one-entry LastValueCache sits in front of it. put fills the
 * next slot and updates both; get tries the one-entry cache first, then the index.
 */
package app.engine.core.pdf.cache;

import app.forms.core.collections.ObjectMap;
import java.util.ArrayList;

public final class TwoLevelCache
{
    private ObjectMap<Integer, Integer> index;
    private int writeCount;
    private ArrayList<byte[]> pages;
    private LastValueCache lastCache;
    private int maxWrites;
    private int sizeKb;
    private int pageBytes;

    public TwoLevelCache() {
        this(3);
    }
    
    public TwoLevelCache(final int sizeKb) {
        index = new ObjectMap<>();
        writeCount = -1;
        pages = new ArrayList<>();
        lastCache = null;
        maxWrites = 300000;
        this.sizeKb = sizeKb;
        if (true) {
            lastCache = new LastValueCache(sizeKb);
        }
        // Each page is 1024 slots of sizeKb bytes, so an output vector must have at most sizeKb
        // components.
        pageBytes = this.sizeKb * 1024;
        reset();
    }
    
    private void reset() {
        writeCount = -1;
        pages = new ArrayList<>();
        index = new ObjectMap<>();
    }
    
    // Finds the page holding record n, adding pages as needed, and its offset within that page.
    private void locatePage(final int n, final byte[][] array, final int[] array2) {
        // This works out to page n / 1024 and offset sizeKb * (n mod 1024); with the default 3,
        // record 1500 gives page 4500 / 3072 = 1 and offset 4500 - 3072 = 1428.
        final int pageIndex = sizeKb * n / pageBytes;
        while (pageIndex >= pages.size()) {
            pages.add(new byte[pageBytes]);
        }
        array2[0] = n * sizeKb - this.pageBytes * pageIndex;
        array[0] = pages.get(pageIndex);
    }
    
    // Packs each component, scaled to a byte, into its own 8-bit slot of the key.
    private static int toKey(final double[] array) {
        int n = 0;
        for (int i = 0; i < array.length; ++i) {
            // For example, {1.0, 0.5} gives 255 + (127 << 8) = 32767.
            n += (int)(array[i] * 255.0) << (i << 3);
        }
        return n;
    }
    
    public final boolean get(final double[] array, final double[] array2) {
        final int key = toKey(array);
        if (lastCache.tryGet(key, array2)) {
            return true;
        }
        final Integer[] array3 = new Integer[1];
        array3[0] = 0;
        if (index.tryGetValue(key, array3)) {
            final int n = array3[0];
            final byte[][] array4 = { null };
            final int[] array5 = { 0 };
            locatePage(n, array4, array5);
            final byte[] array6 = array4[0];
            final int n2 = array5[0];
            for (int i = 0; i < array2.length; ++i) {
                // Values come back quantized: 0.5 was stored as 127 and reads as 127 / 255, about
                // 0.498.
                array2[i] = ((array6[n2 + i] & 0xFF) / 255.0);
            }
            lastCache.store(key, array2);
            return true;
        }
        return false;
    }
    
    public final void put(final double[] array, final double[] array2) {
        final int key = toKey(array);
        // Once the slot numbered maxWrites has been written, all pages and the index are dropped
        // and numbering restarts at slot 0.
        if (writeCount >= maxWrites) {
            reset();
        }
        ++writeCount;
        final byte[][] array3 = new byte[1][];
        array3[0] = null;
        final int[] array4 = { 0 };
        locatePage(writeCount, array3, array4);
        final byte[] array5 = array3[0];
        final int n = array4[0];
        for (int i = 0; i < array2.length; ++i) {
            array5[n + i] = (byte)(array2[i] * 255.0);
        }
        // A repeated key is pointed at the newest slot; the older slot stays allocated but
        // unreferenced.
        index.put(key, writeCount);
        lastCache.store(key, array2);
    }
}
