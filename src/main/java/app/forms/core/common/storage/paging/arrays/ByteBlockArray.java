/*
 * A byte array split into cache-backed blocks: each access maps the index to a block and an offset
 * inside it, then reads or writes that block's byte[] while holding the block's monitor, after
 * asking the cache to store or prefetch it.
 */
package app.forms.core.common.storage.paging.arrays;

import app.forms.imaging.internal.common.options.TrackConfig;

public class ByteBlockArray extends ChunkedArray {

    public ByteBlockArray(int size, TrackConfig config, byte defaultVal) {
        super(size, config, byte.class, defaultVal);
    }

    public final void setByte(int index, byte value) {
        checkIndex(index);
        int blockIndex, blockOffset;
        // With itemsPerBlock 4, index 10 maps to block 2, offset 2.
        blockIndex = index / itemsPerBlock;
        blockOffset = index % itemsPerBlock;
        Block buf = backingStore.getBuffer(blockIndex);
        synchronized (buf) {
            backingStore.store(buf, blockIndex);
            byte[] dest = (byte[]) buf.getValue();
            dest[blockOffset] = value;
        }
    }

    public final byte getByte(int index) {
        checkIndex(index);
        int blockIndex, blockOffset;
        blockIndex = index / itemsPerBlock;
        blockOffset = index % itemsPerBlock;
        Block buf = backingStore.getBuffer(blockIndex);
        synchronized (buf) {
            backingStore.prefetch(buf, blockIndex);
            byte[] src = (byte[]) buf.getValue();
            // A block with no data yet reads as the array's default value.
            if (src != null) {
                return src[blockOffset];
            }
            return ((Byte) backingStore.getTag()).byteValue();
        }
    }
}
