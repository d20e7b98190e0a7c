/*
 * Expands a compressed byte stream into a buffer of known size. decompress reads a flag bit,
 * builds three symbol readers and the 24-bit output size from one BitReader, then calls
 * decodeBlocks. decodeBlocks writes literals, short repeats and back references into a buffer that
 * sits behind a 7168-byte preset dictionary. When the flag is set, each decoded byte goes through
 * the run-length state machine in updateContext, which keeps its state in the context field;
 * otherwise each byte is written straight to the output.
 */
package app.forms.fonts.core;

import app.forms.core.util.base.Coercions;
import app.forms.core.util.base.TypedCollection;
import app.forms.core.system.base.diagnostics.Assert;
import app.forms.core.internal.platform.system.io.ByteBuffer2;

class Decompressor {
    /**
     * Holds the run-length decoder state: the byte that opens a run, a pending count, and the
     * current state; produce and clone return a copy of the three fields.
     */
    static final class ContextState extends TypedCollection<ContextState> {
        /**
         * Any value other than 0, 1 and 2 routes updateContext to its last branch, which records
         * the next byte as lastSymbol.
         */
        public static byte STATE_START = 100;
        public static byte STATE_LITERAL = 1;
        public static byte STATE_REPEAT = 2;

        public ContextState() {
        }

        @Override
        public final Object produce() {
            ContextState Result = new ContextState();
            copyTo(Result);
            return Result;
        }
        @Override
        public final boolean equals(Object obj) {
            if (null == obj)
                return false;
            if (this == obj)
                return true;
            if (!(obj instanceof ContextState))
                return false;
            ContextState LRes = (ContextState)obj;
            return ((LRes.lastSymbol == this.lastSymbol && LRes.count == this.count) && LRes.state == this.state);
        }

        public byte lastSymbol;
        public byte count;
        public byte state;

        public final void copyTo(ContextState entry) {
            entry.lastSymbol = this.lastSymbol;
            entry.count = this.count;
            entry.state = this.state;
        }

        @Override
        public final Object clone() {
            return produce();
        }
    }

    private AdaptiveHuffmanReader symbolReader;
    private ContextState context = new ContextState();
    private AdaptiveHuffmanReader lengthReader;
    private AdaptiveHuffmanReader distanceReader;
    private BlockSizeInfo blockInfo;
    /**
     * Number of bytes to decode, read as 24 bits; it sizes both the buffer and the output.
     */
    private int blockSize;

    private byte[] decodeBlocks(boolean packatorFax) {
        byte[] SrcBuffer = new byte[7168 + blockSize];
        int Len;
        int End;
        int K;
        int Code;
        int ExtSize;
        int I, J;
        int Start;

        // The first 7168 bytes form a preset dictionary of byte pairs and four-byte runs
        {
            // The 32 × 96 pairs fill 6144 bytes, then 256 runs of four copies of 0 to 255 fill the
            // remaining 1024, ending exactly at 7168.
            K = 0;
            for (I = 0; I < 32; I++)
                for (J = 0; J < 96; J++) {
                    SrcBuffer[K++] = (byte) I;
                    SrcBuffer[K++] = (byte) J;
                }
            for (I = 0; K < 7168 && I < 256; I++) {
                SrcBuffer[K++] = (byte) I;
                SrcBuffer[K++] = (byte) I;
                SrcBuffer[K++] = (byte) I;
                SrcBuffer[K++] = (byte) I;
            }
        }
        boolean Pkl = false;
        int Number;
        ByteBuffer2 DasStream = new ByteBuffer2(blockSize);
        try {
            // Writing starts after the dictionary, so references may reach back into it, but only
            // bytes from 7168 onward are emitted.
            K = 7168;
            End = blockSize + 7168;
            while (K < End) {
                short Ctx = symbolReader.readSymbol();
                // Symbols below 256 are literal bytes; the three blockInfo codes copy the byte 2,
                // 4 or 6 positions back.
                if (Ctx < 256) {
                    SrcBuffer[K] = Coercions.toByte(Ctx, 7);
                } else if (Ctx == blockInfo.stateBase) {
                    SrcBuffer[K] = SrcBuffer[K - 2];
                } else if (Ctx == blockInfo.posBase) {
                    SrcBuffer[K] = SrcBuffer[K - 4];
                } else if (Ctx == blockInfo.matchBase) {
                    SrcBuffer[K] = SrcBuffer[K - 6];
                } else {
                    // Back reference: the length is built from 2-bit groups (bit 2 marks a following group),
                    // the distance from ExtSize groups of 3 bits
                    ExtSize = 0;
                    // A negative symbol skips the first-group path, so every length group comes
                    // from distanceReader, no distance groups are read, and Start ends as 1.
                    Pkl = Ctx >= 0;
                    Number = 0;
                    do {
                        if (Pkl) {
                            Ctx = (short) (Ctx - 256);
                            // Example: symbol 269 gives 13, so ExtSize is 2 and Code is 5; bit 2
                            // is set, so another group is read (say 2), Number becomes (1 << 2) |
                            // 2 = 6 and Len becomes 8.
                            ExtSize = (Ctx / 8) + 1;
                            Assert.assertTrue((ExtSize > 0) && (ExtSize <= blockInfo.dictLevel));
                            Code = Ctx % 8;
                            Pkl = false;
                        } else {
                            Code = distanceReader.readSymbol();
                        }
                        // & binds tighter than |, so Code with bit 2 cleared is appended after
                        // Number shifts left two bits.
                        Number = Number << 2 | Code & ~4;
                    } while ((Code & 4) != 0);
                    Len = Number + 2;
                    Start = 0;
                    while (ExtSize > 0) {
                        // Groups come most significant first; groups 3 and 1 give 25, and the
                        // increment below makes 26.
                        Start = Start << 3 | lengthReader.readSymbol();
                        ExtSize--;
                    }
                    Start++;
                    // A distance of 512 or more adds one to the coded length.
                    if (Start >= 512)
                        Len++;
                    // The source run ends Start bytes before K: with K 8000, Start 26 and Len 8 it
                    // covers 7967 to 7974, all before the write position.
                    Start = K - Start - Len + 1;
                    if (Start < 0 || Len > End - K)
                        throw new FontException("Invalid back reference in compressed font data.");
                    for (J = 0; J < Len; J++) {
                        byte symbol = SrcBuffer[Start + J];
                        SrcBuffer[K++] = symbol;
                        if (packatorFax) {
                            // updateContext takes its state through a one-element array and
                            // changes the referenced context in place.
                            ContextState[] dwt = {this.context};
                            updateContext(dwt, symbol, DasStream);
                            dwt[0].copyTo(this.context);
                        } else {
                            DasStream.writeByte(symbol);
                        }
                    }
                    // The copied bytes have already been emitted, so the single-byte step below is
                    // skipped.
                    continue;
                }
                byte symbol2 = SrcBuffer[K];
                K++;
                if (packatorFax) {
                    ContextState[] dwt = {this.context};
                    updateContext(dwt, symbol2, DasStream);
                    dwt[0].copyTo(this.context);
                } else {
                    DasStream.writeByte(symbol2);
                }
            }
            DasStream.closeStream();
            return DasStream.toByteArray();
        } finally {
            DasStream.dispose();
        }
    }


    // Run-length decoding: a repeated byte is followed by a repeat count
    private static void updateContext(ContextState[] CtxPointer, byte symbol, ByteBuffer2 stream) {
        // In state 0, a byte equal to lastSymbol opens a run and is not written, and any other
        // byte passes through. In STATE_LITERAL, the byte is the count, and a count of 0 writes
        // lastSymbol once. In STATE_REPEAT, the byte is written count times. Any other state
        // stores the byte as lastSymbol without writing it. Example with lastSymbol 0x90: 0x90
        // 0x00 gives one 0x90, and 0x90 0x03 0x41 gives three 0x41.
        if (Coercions.toIntSafe(Byte.valueOf(CtxPointer[0].state), 6) == Coercions.toIntSafe(Byte.valueOf((byte) 0), 6))
            if (Coercions.toIntSafe(Byte.valueOf(symbol), 6) == Coercions.toIntSafe(Byte.valueOf(CtxPointer[0].lastSymbol), 6))
                CtxPointer[0].state = ContextState.STATE_LITERAL;
            else
                stream.writeByte(symbol);
        else if (Coercions.toIntSafe(Byte.valueOf(CtxPointer[0].state), 6) == Coercions.toIntSafe(Byte.valueOf(ContextState.STATE_LITERAL), 6)) {
            CtxPointer[0].count = symbol;
            if (Coercions.toIntSafe(Byte.valueOf(symbol), 6) == 0) {
                stream.writeByte(CtxPointer[0].lastSymbol);
                CtxPointer[0].state = 0;
            } else
                CtxPointer[0].state = ContextState.STATE_REPEAT;
        } else if (Coercions.toIntSafe(Byte.valueOf(CtxPointer[0].state), 6) == Coercions.toIntSafe(Byte.valueOf(ContextState.STATE_REPEAT), 6)) {
            int count = Coercions.toIntSafe(CtxPointer[0].count, 6);
            while (count > 0) {
                stream.writeByte(symbol);
                count--;
            }
            CtxPointer[0].state = 0;
        } else {
            CtxPointer[0].lastSymbol = symbol;
            CtxPointer[0].state = 0;
        }
    }

    public final byte[] decompress(byte[] source) {
        Assert.assertTrue((source != null));
        boolean pack;
        BitReader bin = new BitReader(source);

        // All readers share one BitReader: the flag bit comes first, and the two readers are built
        // before the 24-bit size is read.
        pack = bin.readBit();
        // Resetting here keeps run-length state from one stream out of the next.
        context = new ContextState();
        context.state = ContextState.STATE_START;
        lengthReader = new AdaptiveHuffmanReader(bin, 8);
        distanceReader = new AdaptiveHuffmanReader(bin, 8);
        blockSize = bin.readBits(24);
        blockInfo = new BlockSizeInfo(blockSize);
        symbolReader = new AdaptiveHuffmanReader(bin, blockInfo.lastBase);
        return decodeBlocks(pack);
    }

}
