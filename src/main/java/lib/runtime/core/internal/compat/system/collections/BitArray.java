/*
 * Stores a fixed-length sequence of bits packed into an int array, with bit `n` at bit `n & 31` of
 * word `n >> 5`. It can be built from a length, another bit array, a byte array or a boolean
 * array, and every single-bit read or write passes through `getBit` and `setBit`. These two check
 * bounds, and `setBit` bumps `modCount`. The copy methods export the same storage as booleans (one
 * per bit), bytes (eight bits each) or ints (32 bits each). `BitArrayIterator` yields each bit as
 * a Boolean and stops working once `modCount` changes.
 */
package lib.runtime.core.internal.compat.system.collections;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.Copyable;
import app.lib.base.core.annotation.ClassMarker;

import java.util.Iterator;

@ClassMarker
public final class BitArray implements Copyable, IndexedCollection {
    /**
     * Bits beyond `length` in the last word are unused; the word count is `(length + 31) / 32`, so
     * 40 bits need 2 words.
     */
    private int[] bits = null;
    private int length = 0;
    private int modCount = 0;

    @ClassMarker
    static final class BitArrayIterator implements Copyable, GenericIterator {
        private BitArray array;
        private boolean current;
        /**
         * -1 before the first `hasNext`; set to `size()` once the bits are used up.
         */
        private int index = -1;
        private int version;

        public BitArrayIterator(BitArray parent) {
            this.array = parent;
            this.version = parent.modCount;
        }

        /** An iterator over the same bits at the same position. */
        @Override
        public final Object copy() {
            BitArrayIterator it = new BitArrayIterator(this.array);
            it.version = this.version;
            it.index = this.index;
            it.current = this.current;
            return it;
        }

        /**
         * Only `hasNext` calls this, so the check fires the next time the iterator advances.
         */
        private void checkVersion() {
            if (this.version != this.array.modCount) {
                throw new InvalidStateException();
            }
        }

        public final boolean hasNext() {
            checkVersion();
            // Past the last bit the index is parked at `size()`, which makes a later `next` throw
            // "Enum Ended".
            if (this.index >= this.array.size() - 1) {
                this.index = this.array.size();
                return false;
            }
            BitArray bitArray = this.array;
            int i = this.index + 1;
            this.index = i;
            // The bit is read and cached here, so `next` returns it without touching the array
            // again.
            this.current = bitArray.get(i);
            return true;
        }

        public final Object next() {
            if (this.index != -1) {
                if (this.index < this.array.size()) {
                    return Boolean.valueOf(this.current);
                }
                throw new InvalidStateException("Enum Ended");
            }
            throw new InvalidStateException("Enum not started");
        }

        public final void remove() {
            throw new NotImplementedException();
        }
    }

    public BitArray(int length) {
        this.modCount = 0;
        if (length < 0) {
            throw new ArgumentOutOfRangeException("length");
        }
        this.length = length;
        this.bits = new int[((this.length + 31) / 32)];
    }

    /** A new bit array with the same length and bits. */
    @Override
    public Object copy() {
        return new BitArray(this);
    }

    public BitArray(BitArray value) {
        this.modCount = 0;
        if (value == null) {
            throw new ArgumentNullException("bits");
        }
        this.length = value.length;
        this.bits = new int[((this.length + 31) / 32)];
        // A one-word array takes its word by plain assignment; longer arrays are copied with
        // `System.arraycopy`.
        if (this.bits.length == 1) {
            this.bits[0] = value.bits[0];
        } else {
            System.arraycopy(value.bits, 0, this.bits, 0, this.bits.length);
        }
    }

    public BitArray(byte[] bytes) {
        this.modCount = 0;
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        // Each byte supplies 8 bits, so 5 bytes give a length of 40 bits in 2 words.
        this.length = bytes.length << 3;
        this.bits = new int[((this.length + 31) / 32)];
        for (int i = 0; i < bytes.length; i++) {
            byte b = bytes[i];
            // Four bytes are packed into each int, lowest byte first.
            int a = i / 4;
            // Byte `i` goes to word `i / 4` at shift `(i % 4) * 8`: byte 5 lands in word 1 at
            // shift 8. The old bits are masked out before the new ones are ORed in.
            int v = (i % 4) << 3;
            int[] iArr = this.bits;
            iArr[a] = iArr[a] & (~(255 << v));
            iArr = this.bits;
            iArr[a] = iArr[a] | ((b & 255) << v);
            this.modCount++;
        }
    }

    public BitArray(boolean[] values) {
        this.modCount = 0;
        if (values == null) {
            throw new ArgumentNullException("values");
        }
        this.length = values.length;
        this.bits = new int[((this.length + 31) / 32)];
        for (int i = 0; i < values.length; i++) {
            // Routed through `set`, so each value is bounds-checked and `modCount` is bumped once
            // per element.
            int index = i;
            set(index, values[i]);
        }
    }

    /**
     * Inverse of the packing done by the byte constructor. The cast to byte keeps only the low 8
     * bits, so the sign extension from `>>` on the top byte has no effect.
     */
    private byte getByte(int index) {
        int a = index / 4;
        int v = (index % 4) << 3;
        return (byte) ((this.bits[a] & (255 << v)) >> v);
    }

    public final int length() {
        return this.length;
    }

    public final void copyToInts(int[] array, int index) {
        if (array == null) {
            throw new ArgumentNullException("array");
        } else if (index < 0) {
            throw new ArgumentOutOfRangeException("index");
        } else if (index >= array.length && this.length > 0) {
            throw new ArgumentException("index", "index is greater than array.length");
        } else {
            // Copies whole words, including any unused high bits of the last word.
            System.arraycopy(this.bits, 0, array, index, (this.length + 31) / 32);
        }
    }

    public final Object self() {
        return this;
    }

    public final void copyTo(ArrayBase array, int index) {
        if (array == null) {
            throw new ArgumentNullException("array");
        } else if (index < 0) {
            throw new ArgumentOutOfRangeException("index");
        } else if (array.getRank() != 1) {
            throw new ArgumentException("array", "Array rank must be 1");
        } else if (index >= array.getTotalLength() && this.length > 0) {
            throw new ArgumentException("index", "index is greater than array.Length");
        } else {
            int i;
            int num;
            // The element type of the backing array chooses the format: Boolean or boolean takes
            // one element per bit, Byte or byte one per 8 bits rounded up, Integer or int one per
            // 32-bit word.
            Object o = ArrayBase.getInnerArray(array);
            if (o instanceof Boolean[]) {
                num = 0;
                if (array.getTotalLength() - index < this.length) {
                    throw new ArgumentException();
                }
                Boolean[] ra = (Boolean[]) o;
                while (num < this.length) {
                    ra[index + num] = Boolean.valueOf(get(num));
                    num++;
                }
            } else if (o instanceof boolean[]) {
                if (array.getTotalLength() - index < this.length) {
                    throw new ArgumentException();
                }
                boolean[] ba = (boolean[]) o;
                for (i = 0; i < this.length; i++) {
                    ba[index + i] = get(i);
                }
            } else if (o instanceof Byte[]) {
                // 12 bits need `(12 + 7) / 8 = 2` bytes, and there must be at least that many
                // slots after `index`.
                num = (this.length + 7) / 8;
                if (array.getTotalLength() - index < num) {
                    throw new ArgumentException();
                }
                Byte[] ra2 = (Byte[]) o;
                for (i = 0; i < num; i++) {
                    ra2[index + i] = Byte.valueOf(getByte(i));
                }
            } else if (o instanceof byte[]) {
                i = (this.length + 7) / 8;
                if (array.getTotalLength() - index < i) {
                    throw new ArgumentException();
                }
                byte[] bytes = (byte[]) o;
                for (int i2 = 0; i2 < i; i2++) {
                    bytes[index + i2] = getByte(i2);
                }
            } else {
                ArrayBase wrapped;
                if (o instanceof Integer[]) {
                    wrapped = ArrayBase.asArray(this.bits);
                } else if (o instanceof int[]) {
                    wrapped = ArrayBase.asArray(this.bits);
                } else {
                    throw new ArgumentException("array", "Unsupported type");
                }
                // Int targets receive the raw words, so the packing matches that of `copyToInts`.
                ArrayBase.copyRange(wrapped, 0, array, index, (this.length + 31) / 32);
            }
        }
    }

    public final void copyToBytes(byte[] array, int index) {
        if (array == null) {
            throw new ArgumentNullException("array");
        } else if (index < 0) {
            throw new ArgumentOutOfRangeException("index");
        } else if (index >= array.length && this.length > 0) {
            throw new ArgumentException("index", "index is greater than array.length");
        } else {
            // The last byte may carry unused high bits when the length is not a multiple of 8.
            int num = (this.length + 7) / 8;
            if (array.length - index < num) {
                throw new ArgumentException();
            }
            for (int i = 0; i < num; i++) {
                array[index + i] = getByte(i);
            }
        }
    }

    public final GenericIterator typedIterator() {
        return new BitArrayIterator(this);
    }

    public final Iterator iterator() {
        return typedIterator();
    }

    public final boolean getBit(int index) {
        if (index < 0 || index >= this.length) {
            throw new ArgumentOutOfRangeException();
        }
        // Evaluates to true exactly when the selected bit is 1: index 37 tests bit 5 of word 1.
        return (((1 << (index & 31)) & this.bits[index >> 5]) != 0 ? 1 : null) != null;
    }

    public final void setBit(int index, boolean value) {
        if (index < 0 || index >= this.length) {
            throw new ArgumentOutOfRangeException();
        }
        if (value) {
            int[] iArr = this.bits;
            iArr[index >> 5] = iArr[index >> 5] | (1 << (index & 31));
        } else {
            int[] iArr = this.bits;
            iArr[index >> 5] = iArr[index >> 5] & (~(1 << (index & 31)));
        }
        // Every write counts as a change, even one that leaves the bit as it was, so open
        // iterators fail on their next `hasNext`.
        this.modCount++;
    }

    public final int size() {
        return this.length;
    }

    public final void set(int num, boolean value) {
        setBit(num, value);
    }

    public final boolean get(int num) {
        return getBit(num);
    }
}
