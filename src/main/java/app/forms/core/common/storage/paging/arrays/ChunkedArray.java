/*
 * A fixed-size array of items kept in equal blocks that a BufferCache manages, plus bulk copying
 * between such arrays and plain arrays. The constructor sizes the blocks from the config and the
 * item's field count. BlockIterator cuts an index range into per-block slices, MergeIterator pairs
 * two slice sequences into equal-length runs, and copyBlocks copies each run while holding locks
 * on both sources. Subclasses use itemsPerBlock and backingStore for single-item access, and
 * checkIndex guards those indexes.
 */
package app.forms.core.common.storage.paging.arrays;

import app.forms.core.collections.Cursor;

import app.forms.core.collections.ResizableList;
import app.forms.core.collections.Traversable;
import app.forms.lib.engine.core.common.cache.BufferCache;
import app.forms.lib.engine.core.common.cache.CacheFactory;
import app.forms.imaging.internal.common.options.TrackConfig;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.engine.impl.base.slice.EagerSlice;
import app.forms.engine.impl.base.slice.LazySlice;
import app.forms.engine.impl.base.slice.LazyValue;
import app.forms.engine.impl.base.slice.ObjectSlice;
import app.forms.engine.impl.base.slice.Slice;
import app.forms.engine.impl.base.slice.SlicePair;
import app.lib.core.document.runtime.system.util.ClassFieldCounter;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.MathUtils;

import java.util.Iterator;

public class ChunkedArray<T> implements Disposable2 {

    /**
     * Logical length; valid indexes run from 0 to itemCount - 1.
     */
    private int itemCount;
    /**
     * Items held by each block; never above itemCount, and 0 when the array is empty.
     */
    public int itemsPerBlock;
    private Block[] blocks;
    public final BufferCache backingStore;

    public ChunkedArray(int size, TrackConfig config, Class type, Object defaultValue) {
        if (size < 0) {
            throw new ArgumentOutOfRangeException("arraySize", "array size is less than zero.");
        }
        if (config == null) config = TrackConfig.createDefault();

        int fieldCount = ClassFieldCounter.countFields(type);
        // A timescale smaller than the item's field count could not fit even one item per block,
        // so the config is rejected.
        if (config.getTimescale() < fieldCount) {
            throw new ArgumentOutOfRangeException("MaxBufferSize",
                    "Maximum buffer size is less than item size.");
        }

        itemCount = size;
        // Example: timescale 8 and fieldCount 2 give 4 items per block; with size 3 this is cut
        // back to 3, so a single block holds everything.
        itemsPerBlock = config.getTimescale() / fieldCount;
        if (itemsPerBlock > itemCount) {
            itemsPerBlock = itemCount;
        }

        int blockCount = 0;
        if (itemsPerBlock > 0) {
            // Rounds up: size 10 with 4 per block gives 2 full blocks plus 1 for the remainder, 3
            // in all. An empty array keeps blockCount 0.
            blockCount = (size / itemsPerBlock) + MathUtils.signInt(size % itemsPerBlock);
        }

        blocks = new Block[blockCount];
        for (int i = 0; i < blockCount; i++) {
            blocks[i] = new Block();
        }

        // The cache receives these same Block objects, so the state it writes to them is what the
        // accessors lock and read.
        backingStore = CacheFactory.create(type, config, blocks, itemsPerBlock);
        backingStore.setValue(defaultValue);
    }

    // ---- Static helpers ----

    private static <T> Traversable<Slice> singleSource(Object arr, int offset, int length) {
        // Wraps a plain array range as a one-slice sequence so it can be paired with block slices
        // in copyBlocks.
        final ResizableList<Slice> result = new ResizableList<Slice>();
        Slice slice = new ObjectSlice(arr, offset, length);
        result.add(slice);
        return result;
    }

    // Copies each run of the first sequence into the matching run of the second.
    private static void copyBlocks(Traversable<Slice> left, Traversable<Slice> src) {
        // MergeIterator cuts the runs so that each pair lies inside one slice on each side.
        Cursor<SlicePair> iter = new MergeIterator(left, src).iterator();
        try {
            while (iter.hasNext()) {
                SlicePair item = iter.next();
                // Both sources are locked in an order fixed by identity hash, so a concurrent copy
                // with the sides swapped takes the locks in the same order.
                Object first = item.left.getSource();
                Object second = item.right.getSource();
                if (System.identityHashCode(first) > System.identityHashCode(second)) {
                    Object swap = first;
                    first = second;
                    second = swap;
                }
                // Two distinct objects with equal identity hashes have no fixed order, so such
                // pairs first take the class lock, which serializes them against each other.
                Object outer = first != second
                        && System.identityHashCode(first) == System.identityHashCode(second)
                        ? ChunkedArray.class : first;
                synchronized (outer) {
                    synchronized (first) {
                        synchronized (second) {
                            ArrayBase.copyRaw(item.left.getData(), item.left.offset,
                                    item.right.getData(), item.right.offset, item.count);
                        }
                    }
                }
            }
        } finally {
            // Disposes the merge iterator, which in turn disposes both slice sequences.
            if (Conversions.isTypedIterator(iter, Disposable2.class)) {
                iter.dispose();
            }
        }
    }

    /**
     * The side being read is iterated with forward true and the side written with forward false,
     * the same split that fill and readInto use.
     */
    public static void copyFrom(ChunkedArray src, int srcOffset,
                                 ChunkedArray dst, int dstOffset, int cnt) {
        Traversable left = src.blockIterator(srcOffset, cnt, true);
        Traversable right = dst.blockIterator(dstOffset, cnt, false);
        copyBlocks(left, right);
    }

    public final int getItemCount() {
        return itemCount;
    }

    // ---- Fill ----

    public final void fill(int dstOffset, Object srcArr, int srcOffset, int count) {
        // The block slices are the left side of copyBlocks here, so data moves out of this array
        // into srcArr (copyTo of ByteArray and BoxedArray), the opposite direction to readInto.
        Traversable<Slice> dst = blockIterator(dstOffset, count, true);
        Traversable<Slice> src = singleSource(srcArr, srcOffset, count);
        copyBlocks(dst, src);
    }

    // ---- Block iterator ----

    static final class BlockIterator implements Traversable<Slice>, Cursor {
        private int startBlock = 0;
        private int startOffset = 0;
        private final int length;
        private final boolean forward;
        private int blockIndex;
        private int offset;
        private int remaining;
        private Slice current;
        private final LazyValue lazyValue;

        /**
         * Example: startOffset 10 with 4 items per block starts at block 2, offset 2.
         */
        public BlockIterator(ChunkedArray source, int startOffset, int length, boolean forward) {
            int[] so = new int[]{0};
            int[] sb = new int[]{0};
            int blockSize = source.itemsPerBlock;

            so[0] = startOffset % blockSize;
            sb[0] = startOffset / blockSize;
            this.startBlock = sb[0];
            this.startOffset = so[0];

            this.length = length;
            this.forward = forward;
            this.lazyValue = new LazyValue(source);
            reset();
        }

        public final void reset() {
            // Restores the start position; iterator() returns this object without calling reset,
            // so a second traversal needs an explicit reset first.
            remaining = length;
            blockIndex = startBlock;
            offset = startOffset;
            current = null;
        }

        @Override
        public final boolean hasNext() {
            // hasNext builds the next slice and advances, and next only returns it, so callers
            // must call hasNext exactly once before each next. Example: start offset 2, length 7
            // and 4 items per block give slices of 2, 4 and 1.
            if (remaining <= 0) return false;
            int blockLength = MathUtils.minInt(remaining, lazyValue.source.itemsPerBlock - offset);
            // forward picks a LazySlice, otherwise an EagerSlice, over the same block, offset and
            // length.
            current = forward
                    ? new LazySlice(lazyValue, blockIndex, offset, blockLength)
                    : new EagerSlice(lazyValue, blockIndex, offset, blockLength);
            blockIndex += 1;
            // Only the first slice can start inside a block; every later one starts at offset 0.
            offset = 0;
            remaining -= blockLength;
            return true;
        }

        @Override
        public final Object next() {
            return current;
        }

        @Override
        public final void dispose() {}

        @Override
        public final Cursor<Slice> iterator() { return this; }
        @Override
        public final lib.runtime.core.internal.compat.system.collections.GenericIterator<Slice> typedIterator() { return this; }
        @Override
        public final void remove() { throw new UnsupportedOperationException(); }
    }

    public final Traversable<Slice> blockIterator(int offset, int length, boolean forward) {
        return new BlockIterator(this, offset, length, forward);
    }

    // ---- MergeIterator ----

    // Pairs up slices of two sequences, cutting them to equal lengths.
    static final class MergeIterator implements Traversable<SlicePair>, Cursor {
        private final Cursor<Slice> leftSource;
        private final Cursor<Slice> rightSource;
        private SlicePair pending;
        private Slice leftItem, rightItem;

        public MergeIterator(Traversable<Slice> left, Traversable<Slice> right) {
            leftSource = left.iterator();
            rightSource = right.iterator();
        }

        @Override
        public final boolean hasNext() {
            // pending is null only before the first call, so both sources are read together just
            // once; after that each side advances only when its slice is used up.
            if (pending == null) {
                if (!leftSource.hasNext() || !rightSource.hasNext()) return false;
                leftItem = leftSource.next();
                rightItem = rightSource.next();
            }
            if (leftItem == null || rightItem == null) return false;

            // A used-up slice is replaced by the next one from its source; when either source runs
            // out the merge ends, even if the other side still has items.
            if (leftItem.length <= 0) {
                if (!leftSource.hasNext()) {
                    leftItem = null;
                    return false;
                }
                leftItem = leftSource.next();
            }
            if (rightItem.length <= 0) {
                if (!rightSource.hasNext()) {
                    rightItem = null;
                    return false;
                }
                rightItem = rightSource.next();
            }

            // Example: left slices of 3 and 5 against one right slice of 8 yield runs of 3 and
            // then 5.
            int capacity = MathUtils.minInt(leftItem.length, rightItem.length);
            pending = new SlicePair(leftItem.take(capacity), rightItem.take(capacity), capacity);
            leftItem = leftItem.drop(capacity);
            rightItem = rightItem.drop(capacity);
            return true;
        }

        @Override
        public final Object next() { return pending; }
        @Override
        public final void dispose() { leftSource.dispose(); rightSource.dispose(); }
        @Override
        public final Cursor<SlicePair> iterator() { return this; }
        @Override
        public final lib.runtime.core.internal.compat.system.collections.GenericIterator<SlicePair> typedIterator() { return this; }
        @Override
        public final void remove() { throw new UnsupportedOperationException(); }
    }

    /**
     * Reports the cache's tag, which getByte in ByteBlockArray returns for a block with no data.
     */
    public final Object getDefaultValue() { return backingStore.getTag(); }

    final void checkIndex(int index) {
        // Guards single-item access; the bulk copies do not call it.
        if (index < 0 || index >= itemCount) {
            throw new ArgumentOutOfRangeException("itemIndex", "item index is out of range.");
        }
    }

    @Override
    public final void dispose() {
        backingStore.dispose();
    }

    public final void readInto(int toffset, Object dest, int doffset, int count) {
        Traversable<Slice> src = singleSource(dest, doffset, count);
        // dest is the left side of copyBlocks, so data moves from dest into the block slices
        // (copyFrom of ByteArray and BoxedArray).
        Traversable<Slice> toffset2 = blockIterator(toffset, count, false);
        copyBlocks(src, toffset2);
    }
}
