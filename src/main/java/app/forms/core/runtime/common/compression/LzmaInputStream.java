/*
 * Decodes a stream of blocks read through rangeDecoder. Each block holds a 24-bit length, an
 * adaptation speed, a run of ranked byte symbols with one end marker, and then goes through an
 * inverse Burrows–Wheeler pass that restores it in window. read decodes a new block only when the
 * last one is used up, and keeps copying from window across calls through readPos and remaining. A
 * block length of zero ends the stream. init must run before any read, as the constructor does,
 * because it builds rangeDecoder and resets the probs cells.
 */
package app.forms.core.runtime.common.compression;

import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.ByteArraySource;
import vendor.shared.bundle.core.compat.dotnet.system.io.InvalidDataException;

public final class LzmaInputStream extends ByteArraySource {
    /**
     * Holds byte value i at index i. Each block starts its rank list from a clone, so before the
     * first symbol each rank equals its byte value.
     */
    private static final byte[] identityTable = new byte[256];
    static {
        for (int i = 0; i < 256; i++) {
            identityTable[i] = (byte)i;
        }
    }

    /**
     * Context cells passed to decodeBit. Cells 0-2 decide rank 0 and cells 3-5 decide rank 1,
     * chosen by the previous rank. Each rank group from 2-3 up to 128-255 then has an escape cell
     * followed by its bit tree. The highest index reached is 259.
     */
    private final ComparableHolder<Byte>[] probs;
    private int bufferSize = 0;
    private int readPos = 0;
    private byte[] window = null;
    private boolean finished = false;
    private int remaining = 0;
    private ByteSink rangeDecoder = null;
    private AbstractStream input = null;

    public LzmaInputStream(AbstractStream input) {
        probs = new ComparableHolder[300];
        init(input);
    }

    /**
     * Reads length bits, high bit first, each with cell probIndex-1+symbol, where symbol is 1
     * followed by the bits read so far. Example: length 2 at 9 with bits 1, 0 uses cells 9 and 11,
     * symbol goes 1, 3, 6, and the method returns 6-4=2.
     */
    private int decodeBitTree(int probIndex, int length) {
        int symbol = 1;
        int end = 1 << length;
        probIndex = probIndex - 1;
        while (symbol < end) {
            symbol = (symbol << 1) | this.rangeDecoder.decodeBit(this.probs[probIndex + symbol]);
        }
        return symbol - end;
    }

    /**
     * Discards the rest of the current block, so the next read decodes a new block from where
     * rangeDecoder stands. finished is left unchanged.
     */
    public final void reset() {
        readPos = 0;
        remaining = 0;
    }

    @Override
    public final int readByte() {
        byte[] buffer = new byte[1];
        // Masking to 0-255 keeps a byte of 0xFF apart from the -1 end result.
        if (this.read(buffer, 0, 1) == 1) {
            return ((int)buffer[0] & 0x000000FF);
        } else {
            return -1;
        }
    }

    @Override
    public final int read(byte[] buffer, int offset, int count) {
        // Returns 0 rather than -1 once the zero-length block has been seen. A count of 0 also
        // returns 0.
        if (finished) return 0;

        int read = 0;

        while (count > 0 && !finished) {
            if (remaining == 0) {
                int cur;

                readPos = 0;

                int n = 1;

                // block length, stored with a leading marker bit
                for (; n < 0x1000000; n = (n << 1) | this.rangeDecoder.decodeDirectBit());

                // After exactly 24 bits, n lies in 0x1000000..0x1FFFFFF, so removing the marker
                // leaves 0 to 0xFFFFFF. For example, 22 zeros followed by 1, 0 give a block of 2.
                remaining = n - 0x1000000;

                if (remaining != 0) {
                    // The 4 MiB cap (2^22) also keeps each per-byte occurrence count within the 24
                    // low bits it gets in key.
                    if (remaining > 4 * 1024 * 1024) {
                        throw new InvalidDataException("ByteStream.corrupt");
                    }

                    // window only grows. It is reallocated for a block larger than any before it,
                    // and reused otherwise.
                    if (this.bufferSize < remaining) {
                        this.bufferSize = remaining;
                        this.window = new byte[remaining];
                    } else if (this.window == null) {
                        this.window = new byte[this.bufferSize];
                    }

                    // Direct bits 0, 10 or 11 give 0, 1 or 2. A larger value makes step grow more
                    // slowly: it doubles per symbol at 0 and grows by a quarter at 2.
                    final int numBitTrees = this.rangeDecoder.decodeDirectBit() == 0 ? 0
                            : this.rangeDecoder.decodeDirectBit() == 0 ? 1 : 2;

                    byte[] past = identityTable.clone();
                    int[] weights = new int[4];

                    int step = 4;
                    int sl = -1;

                    // state is the previous rank clamped to 2, and it picks among cells 0-2 and
                    // 3-5. It starts at 3, so the first symbol uses context 2.
                    for (int i = 0, state = 3, nb = 1; 0 + i < remaining; i++) {
                        if (2 <= state)
                            state = 2;

                        decode: {
                            // Rank 0 sets nb to 0. The rank-1 branch leaves nb at the 1 it was
                            // reset to, so only the deeper branches assign it.
                            if (this.rangeDecoder.decodeBit(this.probs[state + 0]) != 0) {
                                this.window[i] = past[0];
                                nb = 0;
                            } else {
                                state += 3;
                                if (this.rangeDecoder.decodeBit(this.probs[state]) != 0) {
                                    this.window[i] = past[1];
                                } else if (this.rangeDecoder.decodeBit(this.probs[6]) != 0) {
                                    nb = 2 + this.decodeBitTree(7, 1);
                                    this.window[i] = past[nb];
                                } else if (this.rangeDecoder.decodeBit(this.probs[8]) != 0) {
                                    nb = 4 + this.decodeBitTree(9, 2);
                                    this.window[i] = past[nb];
                                } else if (this.rangeDecoder.decodeBit(this.probs[12]) != 0) {
                                    nb = 8 + this.decodeBitTree(13, 3);
                                    this.window[i] = past[nb];
                                } else if (this.rangeDecoder.decodeBit(this.probs[20]) != 0) {
                                    nb = 16 + this.decodeBitTree(21, 4);
                                    this.window[i] = past[nb];
                                } else if (this.rangeDecoder.decodeBit(this.probs[36]) != 0) {
                                    nb = 32 + this.decodeBitTree(37, 5);
                                    this.window[i] = past[nb];
                                } else if (this.rangeDecoder.decodeBit(this.probs[68]) != 0) {
                                    nb = 64 + this.decodeBitTree(69, 6);
                                    this.window[i] = past[nb];
                                } else if (this.rangeDecoder.decodeBit(this.probs[132]) != 0) {
                                    nb = 128 + this.decodeBitTree(133, 7);
                                    this.window[i] = past[nb];
                                } else {
                                    // end-of-block marker
                                    this.window[i] = (byte) 0;
                                    // sl records the marker position. break decode skips the rank
                                    // update, and the state of 256 is clamped to 2 for the next
                                    // symbol.
                                    sl = i;
                                    nb = 256;
                                    break decode;
                                }
                            }

                            // step grows with every symbol, so recent hits outweigh old ones. Once
                            // it passes 0x10000000, step and all four weights are shifted down by
                            // 24 together, which keeps their relative sizes comparable.
                            step = step + (step >> numBitTrees);
                            if (step > 0x10000000) {
                                step >>= 24;
                                weights[0] >>= 24;
                                weights[1] >>= 24;
                                weights[2] >>= 24;
                                weights[3] >>= 24;
                            }

                            // Only ranks 0-3 carry weights, so a symbol from rank 4 or deeper
                            // starts with just step.
                            int weight = (nb < 4) ? (step + weights[nb]) : step;

                            int idx;
                            // Ranks from nb down to 4 shift up one slot unconditionally. Within
                            // the top four, the symbol then moves past each entry whose weight it
                            // reaches. Example: nb 2 with a weight at least weights[1] but below
                            // weights[0] lands at rank 1.
                            for (idx = nb; idx >= 4; idx--) {
                                past[idx] = past[idx - 1];
                            }
                            for (; idx > 0; idx--) {
                                if (weight < weights[idx - 1]) {
                                    break;
                                }
                                past[idx] = past[idx - 1];
                                weights[idx] = weights[idx - 1];
                            }
                            past[idx] = this.window[i];
                            weights[idx] = weight;
                        }

                        // The next context is this rank. nb goes back to 1 because that is the
                        // default for the rank-1 branch.
                        state = nb;
                        nb = 1;
                    }

                    // Rejects a block with no marker (sl still -1) or with the marker first. If
                    // there are several markers, sl holds the last one.
                    if (sl <= 0 || sl >= remaining) {
                        throw new InvalidDataException("ByteStream.corrupt");
                    }

                    // key holds every byte except the marker, together with its occurrence index
                    // among equal bytes, so window can be overwritten below. key[sl] stays 0.
                    final int[] key = new int[remaining];
                    final int[] cnt = new int[256];

                    for (int i = 0; i < sl; i++) {
                        byte b = window[i];
                        int ub = ((int) b) & 0xFF;
                        // Example: the third occurrence of a byte value gets that value in the top
                        // 8 bits and 2 in the low 24. Shifting the sign-extended byte by 24 drops
                        // its extra high bits.
                        key[i] = (((int) b) << 24) | (cnt[ub] & 0x00_FF_FF_FF);
                        cnt[ub]++;
                    }

                    for (int i = sl + 1; i < remaining; i++) {
                        byte b = window[i];
                        int ub = ((int) b) & 0xFF;
                        key[i] = (((int) b) << 24) | (cnt[ub] & 0x00_FF_FF_FF);
                        cnt[ub]++;
                    }

                    // Turns counts into starting rows. Row 0 is kept for the marker, so cnt[c]
                    // becomes 1 plus the number of bytes smaller than c. Example: two 0x00 bytes
                    // and one 0x01 give cnt[0]=1 and cnt[1]=3.
                    for (int i = 0, sum = 1; i < 256; i++) {
                        int check = cnt[i];
                        cnt[i] = sum;
                        sum += check;
                    }

                    // rebuild the block backwards, starting from the end marker
                    int p  = 0;
                    // Starting at row 0, each step writes key[p]'s byte into the next lower slot
                    // and jumps to that byte occurrence's row, filling window[remaining-2] down to
                    // window[0].
                    for (int i = remaining - 1; i > 0;) {
                        int item = key[p];
                        // >> 24 sign-extends, so b is masked for the cnt index and the cast
                        // restores the byte.
                        int b = (key[p] >> 24);
                        window[--i] = (byte)b;
                        p = (item & 0x00_FF_FF_FF) + cnt[b & 0xFF];
                    }

                    // A consistent block ends the walk on the marker's own position, and any other
                    // end means the data is corrupt.
                    if (p != sl) {
                        throw new InvalidDataException("ByteStream.corrupt");
                    }

                    cur = remaining;

                } else {
                    cur = 0;
                }

                // A zero-length block ends the stream. remaining is set to 1 only so that the
                // decrement below leaves 0.
                if (cur == 0) {
                    remaining = 1;
                    finished = true;
                }

                // For a real block this drops the marker slot, leaving remaining-1 decoded bytes.
                remaining--;
            }

            // Copies what fits from window at readPos. The rest waits for the next loop pass or
            // the next call.
            int cur = Math.min(remaining, count);

            if (cur > 0) {
                System.arraycopy(this.window, readPos, buffer, offset, cur);
                offset += cur;
            }

            remaining -= cur;
            readPos += cur;
            count -= cur;
            read += cur;
        }

        return read;
    }

    @Override
    protected final void release(boolean disposing) {
        // input is cleared after closing, so a second release does not close it again.
        // super.release runs in every case.
        if (disposing) {
            if (this.input != null) {
                this.input.close();
                this.input = null;
            }
        }
        super.release(disposing);
    }

    /**
     * Attaches a new rangeDecoder to stream and sets every cell to Byte 0. It returns this so
     * calls can be chained.
     */
    public final LzmaInputStream init(AbstractStream stream) {
        this.input = stream;
        this.rangeDecoder = new ByteSink().attach(stream);
        for (int i = 0; i < this.probs.length; ++i) {
            this.probs[i] = new ComparableHolder<>(Byte.valueOf((byte) 0));
        }
        return this;
    }
}
