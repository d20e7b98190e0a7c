/*
 * Decodes a PackBits-compressed byte range read from a PixelStreamWrapper, keeping compressed
 * bytes in a block and refilling it from a saved stream offset. read turns header-driven runs and
 * literals into bytes in the caller's array. When the output fills partway through a run or
 * literal, the leftover is held in state 1 (copied literal bytes) or state 2 (run byte and count)
 * and is drained first on the next read. fillBlock refills the block whenever blockPos reaches
 * blockLength. Releasing the object hands the source to StreamCacheManager.
 */
package app.forms.core.internal.common.compression;

import sdk.core.framework.graphics.internal.common.memory.AllocatorFactory;

import app.forms.imaging.drawing.DisposableResource;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.common.runtime.interop.system.core.MathUtils;
import imaging.sdk.core.framework.internal.shared.processing.StreamCacheManager;

public class DecompressInputStream extends DisposableResource {
    private int blockLength;
    /**
     * Compressed bytes from the start of the current block to the end of the data; fillBlock
     * subtracts the consumed block before refilling.
     */
    private long remaining;
    private int remainingRun;
    private byte runByte;
    private byte[] pendingBytes;
    private int pendingPos;
    private int blockPos;
    /**
     * 0 means the next byte is a header, 1 means pendingBytes still holds literal bytes, and 2
     * means remainingRun copies of runByte are still owed.
     */
    private int state = 0;
    private final PixelStreamWrapper source;
    private final byte[] block;
    /**
     * Stream offset just past the last byte read into block; fillBlock seeks here before each
     * read, so refills continue from the right place even if the source position changed in
     * between.
     */
    private long streamPos;

    public DecompressInputStream(PixelStreamWrapper pixelStreamWrapper, long j) {
        this.source = pixelStreamWrapper;
        this.remaining = j;
        // The allocation is sized by the whole compressed length j, and the first read fills as
        // much of block as the source returns.
        this.block = (byte[]) AllocatorFactory.forType(0).allocateObject(byte.class, j);
        this.blockLength = pixelStreamWrapper.read(this.block);
        this.streamPos = pixelStreamWrapper.getPosition();
    }

    private void fillBlock() {
        // With j = 1000 and a first block of 512 bytes, the refill asks for min(488, block.length)
        // bytes.
        this.remaining -= this.blockLength;
        long minLong = MathUtils.minLong(this.remaining, this.block.length);
        // Nothing left means a header asked for more bytes than the compressed data holds.
        if (minLong <= 0) {
            throw new ArgumentOutOfRangeException("The stream has no more data. Possibly the passed data is corrupt.");
        }
        this.blockPos = 0;
        this.source.seekToOffset(this.streamPos);
        int read = this.source.read(this.block, 0, (int) minLong);
        this.blockLength = read;
        this.streamPos += read;
        // A short read is treated as corrupt input and is not retried.
        if (read != minLong) {
            throw new ArgumentOutOfRangeException("Read incorrect bytes count. Probably the data is corrupt.");
        }
    }

    public void setBlockPos(int i) {
        this.blockPos = i;
    }

    public PixelStreamWrapper getSource() {
        return this.source;
    }

    // Decodes PackBits data; an unfinished run or literal is kept for the next call.
    public int read(byte[] bArr, int i, int i2) {
        // i2 acts as an exclusive end index into bArr, capped by the array length; bytes are
        // written from index i up to it, and the returned value is the index after the last byte
        // written, which equals the count only when i is 0.
        int min = MathUtils.minInt(i2, bArr.length);
        int[] iArr = {i};
        int i3 = this.state;
        // Leftover literal bytes are drained first, and the state returns to 0 only once
        // pendingBytes is used up.
        if (i3 == 1) {
            int min2 = MathUtils.minInt(min - iArr[0], this.pendingBytes.length - this.pendingPos);
            for (int i4 = 0; i4 < min2; i4++) {
                bArr[iArr[0]] = this.pendingBytes[this.pendingPos];
                iArr[0] = iArr[0] + 1;
                this.pendingPos++;
            }
            if (this.pendingBytes.length - this.pendingPos == 0) {
                this.state = 0;
                this.pendingBytes = null;
            }
        } else if (i3 == 2) {
            int min2 = MathUtils.minInt(min - iArr[0], this.remainingRun);
            for (int i5 = 0; i5 < min2; i5++) {
                bArr[iArr[0]] = this.runByte;
                iArr[0] = iArr[0] + 1;
            }
            this.remainingRun -= min2;
            if (this.remainingRun == 0) {
                this.state = 0;
            }
        }
        // If a leftover is still unfinished, the output is full and this index is returned without
        // reading any new header.
        int i6 = iArr[0];
        if (this.state == 0) {
            int i7 = iArr[0];
            // A blockLength of 0, meaning nothing was read at construction, ends decoding at once.
            while (i7 < min && this.blockLength > 0) {
                int i8 = this.blockPos;
                int i9 = this.blockLength;
                if (i8 == i9) {
                    fillBlock();
                }
                byte[] bArr2 = this.block;
                int i10 = this.blockPos;
                int i11 = i10 + 1;
                this.blockPos = i11;
                int i12 = bArr2[i10] & 255;
                // A header above 127 is a run of 257 - n copies of the next byte, so 0xFE (254)
                // gives 3 copies and 0x81 (129) gives 128.
                if (i12 > 127) {
                    int i13 = 257 - i12;
                    // The header may be the last byte of the block, so the block is refilled
                    // before the run value is read.
                    if (i11 == this.blockLength) {
                        fillBlock();
                    }
                    byte b = this.block[this.blockPos];
                    this.blockPos++;
                    int min3 = MathUtils.minInt(i13, min - i7);
                    for (int i14 = 0; i14 < min3; i14++) {
                        bArr[i7] = b;
                        i7++;
                    }
                    int i15 = i13 - min3;
                    // Copies that did not fit are kept in state 2 and the method returns early.
                    if (i15 > 0) {
                        this.runByte = b;
                        this.remainingRun = i15;
                        this.state = 2;
                        return i7;
                    }
                } else {
                    // A header from 0 to 127 is a literal of n + 1 bytes, so 0x02 copies the next
                    // 3 bytes.
                    int i16 = i12 + 1;
                    int i17 = i7;
                    int i18 = 0;
                    while (i16 > 0) {
                        if (this.blockPos == this.blockLength) {
                            fillBlock();
                        }
                        // Each copy is limited by the bytes left in the block, the literal bytes
                        // left and the output space left.
                        int min4 = MathUtils.minInt(MathUtils.minInt(this.blockLength - this.blockPos, i16), min - i17);
                        for (int i19 = 0; i19 < min4; i19++) {
                            bArr[i17] = this.block[this.blockPos];
                            this.blockPos++;
                            i17++;
                        }
                        i16 -= min4;
                        // When the output is full and literal bytes remain, those bytes move into
                        // pendingBytes, which is allocated once and indexed by i18, across as many
                        // refills as needed. This leaves the compressed position past the end of
                        // the literal.
                        if (i16 > 0 && min == i17) {
                            if (i18 == 0) {
                                this.pendingBytes = new byte[i16];
                                this.pendingPos = 0;
                                this.state = 1;
                            }
                            int min5 = MathUtils.minInt(this.blockLength - this.blockPos, i16);
                            for (int i20 = i18; i20 < i18 + min5; i20++) {
                                this.pendingBytes[i20] = this.block[this.blockPos];
                                this.blockPos++;
                            }
                            i16 -= min5;
                            i18 += min5;
                        }
                    }
                    i7 = i17;
                }
            }
            return i7;
        }
        return i6;
    }

    public int getBlockPos() {
        return this.blockPos;
    }

    @Override
    protected final void onRelease() {
        // The source is released to StreamCacheManager before the base class runs its own release.
        StreamCacheManager.release(this.source);
        super.onRelease();
    }
}
