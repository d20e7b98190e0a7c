/*
 * Stores a fixed number of bits packed 32 to an int, with bit n in word n >> 5 at position n & 31,
 * and offers get/setBit, copying out to bool, byte or int arrays, and a cursor. setBit bumps a
 * version counter that each BitArrayCursor captures when it is made, so any later write makes that
 * cursor's hasNext and reset throw. The cursor moves first and reads second: hasNext advances and
 * caches the bit, and next only returns the cached value.
 */
package app.forms.runtime.lang.core.CacheStorage;

import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.runtime.core.system.ValueSupplier;
import app.forms.runtime.core.system.InvalidOperationException;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.core.system.NotImplementedException;

import java.util.Iterator;

public final class BitArray implements PdfFieldIterable, SeekableIterable, ValueSupplier {
    /**
     * Incremented by every setBit; cursors compare it with the value they captured at creation.
     */
    private int version;
    private int length;
    /**
     * Bits past length in the last word are never set here, because get and setBit reject any n >=
     * length.
     */
    private int[] bits;

    public BitArray(int n) {
        if (n < 0) {
            throw new ArgumentOutOfRangeException2("length");
        }
        this.length = n;
        // Rounds up to whole words: n = 33 gives 2 words, and n = 0 gives an empty array.
        this.bits = new int[(n + 31) / 32];
    }

    // Reads byte n out of the packed 32-bit words.
    private byte getByte(int n) {
        // Byte n sits in word n / 4 at shift (n % 4) * 8, so bytes run low to high within each
        // word; for n = 5 this masks bits 8..15 of word 1, which are bits 40..47, and shifts them
        // down. The byte cast drops any sign bits that the arithmetic shift brings in for byte 3.
        return (byte) ((this.bits[n / 4] & 255 << n % 4 * 8) >> n % 4 * 8);
    }

    /** A copy with its own bits (the port's BitArray.Clone). */
    @Override
    public Object deepClone() {
        BitArray copy = new BitArray(this.length);
        System.arraycopy(this.bits, 0, copy.bits, 0, this.bits.length);
        return copy;
    }

    public final boolean isSet(int n) {
        return this.get(n);
    }

    @Override
    public final Object getLock() {
        // The bit array itself serves as the lock object.
        return this;
    }

    @Override
    public final void copyTo(ArrayBase arrayBase, int n) {
        if (arrayBase == null) {
            throw new ArgumentNullException("array");
        }
        if (n < 0) {
            throw new ArgumentOutOfRangeException2("index");
        }
        if (arrayBase.getRank() != 1) {
            throw new ArgumentOutOfRangeException("array", "Array rank must be 1");
        }
        // An empty bit array may be copied at an index equal to the target length, since nothing
        // is written.
        if (n >= arrayBase.getTotalLength() && this.length > 0) {
            throw new ArgumentOutOfRangeException("index", "index is greater than array.Length");
        }
        // The element type of the inner array picks the layout: one entry per bit for Boolean or
        // boolean targets, packed bytes for Byte or byte, raw words for Integer or int; any other
        // type throws.
        Object o = ArrayBase.getInnerArray(arrayBase);
        if (o instanceof Boolean[]) {
            // Needs room for one element per bit from index n onwards.
            if (arrayBase.getTotalLength() - n < this.length) {
                throw new ArgumentOutOfRangeException();
            }
            Boolean[] boxedBools = (Boolean[]) o;
            for (int i = 0; i < this.length; ++i) {
                boxedBools[n + i] = this.isSet(i);
            }
        } else if (o instanceof boolean[]) {
            if (arrayBase.getTotalLength() - n < this.length) {
                throw new ArgumentOutOfRangeException();
            }
            boolean[] bools = (boolean[]) o;
            for (int j = 0; j < this.length; ++j) {
                bools[n + j] = this.isSet(j);
            }
        } else if (o instanceof Byte[]) {
            // Rounds up to whole bytes: length 20 needs 3 bytes, and the last one holds bits
            // 16..19 in its low half.
            final int byteCount = (this.length + 7) / 8;
            if (arrayBase.getTotalLength() - n < byteCount) {
                throw new ArgumentOutOfRangeException();
            }
            Byte[] boxedBytes = (Byte[]) o;
            for (int k = 0; k < byteCount; ++k) {
                boxedBytes[n + k] = this.getByte(k);
            }
        } else if (o instanceof byte[]) {
            final int byteCount = (this.length + 7) / 8;
            if (arrayBase.getTotalLength() - n < byteCount) {
                throw new ArgumentOutOfRangeException();
            }
            byte[] bytes = (byte[]) o;
            for (int l = 0; l < byteCount; ++l) {
                bytes[n + l] = this.getByte(l);
            }
        } else {
            ArrayBase asArray;
            if (o instanceof Integer[]) {
                asArray = ArrayBase.asArray(this.bits);
            } else {
                if (!(o instanceof int[])) {
                    throw new ArgumentOutOfRangeException("array", "Unsupported type");
                }
                asArray = ArrayBase.asArray(this.bits);
            }
            // Copies all (length + 31) / 32 words, including the unused high bits of the last
            // word.
            ArrayBase.copyRange(asArray, 0, arrayBase, n, (this.length + 31) / 32);
        }
    }

    public final boolean get(final int n) {
        if (n < 0 || n >= this.length) {
            throw new ArgumentOutOfRangeException2();
        }
        // n = 37 tests bit 5 of word 1.
        return (this.bits[n >> 5] & 1 << (n & 0x1F)) != 0x0;
    }

    @Override
    public final ResettableIterator cursor() {
        return new BitArrayCursor(this);
    }

    @Override
    public final Iterator iterator() {
        return this.cursor();
    }

    public final void setBit(int n, final boolean b) {
        if (n < 0 || n >= this.length) {
            throw new ArgumentOutOfRangeException2();
        }
        if (b) {
            final int[] words = this.bits;
            final int index = n >> 5;
            // Sets the bit with OR; the else branch clears it with AND of the inverted mask.
            words[index] |= 1 << (n & 0x1F);
        } else {
            final int[] words = this.bits;
            final int index = n >> 5;
            words[index] &= ~(1 << (n & 0x1F));
        }
        // Any write, even one that leaves the bit unchanged, invalidates live cursors.
        ++this.version;
    }

    @Override
    public final int size() {
        return this.length;
    }

    static final class BitArrayCursor implements ResettableIterator, ValueSupplier, Cloneable {
        private BitArray bitArray;
        private int version;
        /**
         * Is -1 before the first hasNext and equals size after the end; current holds the bit read
         * by the last successful hasNext.
         */
        private int index;
        private boolean current;

        private BitArrayCursor() {
        }

        /** A cursor at the same place over the same array. */
        @Override
        public Object deepClone() {
            BitArrayCursor copy = new BitArrayCursor();
            // Shares the bit array rather than copying it, so both cursors fail on the same later
            // write.
            copy.bitArray = this.bitArray;
            copy.version = this.version;
            copy.index = this.index;
            copy.current = this.current;
            return copy;
        }

        public BitArrayCursor(final BitArray bitArray) {
            this.index = -1;
            this.bitArray = bitArray;
            this.version = bitArray.version;
        }

        private void checkVersion() {
            if (this.version != this.bitArray.version) {
                throw new InvalidOperationException();
            }
        }

        @Override
        protected final Object clone() throws CloneNotSupportedException {
            final BitArrayCursor bitArrayCursor = new BitArrayCursor();
            bitArrayCursor.bitArray = this.bitArray;
            bitArrayCursor.current = this.current;
            bitArrayCursor.index = this.index;
            bitArrayCursor.version = this.version;
            return bitArrayCursor;
        }

        @Override
        public final boolean hasNext() {
            this.checkVersion();
            if (this.index < this.bitArray.size() - 1) {
                // Pre-increments so the first call reads bit 0; the bit is cached for next.
                this.current = this.bitArray.isSet(++this.index);
                return true;
            }
            // Parks index at size so a later next throws instead of returning a stale bit.
            this.index = this.bitArray.size();
            return false;
        }

        @Override
        public final Object next() {
            // Reads nothing from the array, so calling it twice returns the same bit; hasNext must
            // run before each next.
            if (this.index == -1) {
                throw new InvalidOperationException("Enum not started");
            }
            if (this.index >= this.bitArray.size()) {
                throw new InvalidOperationException("Enum Ended");
            }
            return this.current;
        }

        @Override
        public final void remove() {
            throw new NotImplementedException();
        }

        @Override
        public final void reset() {
            // Throws if the array changed since the cursor was made, even though only the position
            // is reset.
            this.checkVersion();
            this.index = -1;
        }
    }
}
