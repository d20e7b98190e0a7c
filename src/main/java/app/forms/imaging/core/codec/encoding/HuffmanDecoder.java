/*
 * Base for JPEG Huffman decoders: it holds the byte reader, per-slot DC predictions and the
 * bit-level helpers that subclasses call. BitState keeps incoming bytes in the low end of
 * bitBuffer, and bitCount says how many low bits are still unread; reads take from the top of that
 * unread part. fillBits pulls bytes, undoes 0xFF stuffing and stops at markers. decodeSymbol tries
 * an 8-bit fast lookup first, then grows the code one bit at a time. The state is passed in
 * one-element arrays so callees can swap or mutate it.
 */
package app.forms.imaging.core.codec.encoding;

import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.core.imaging.internal.common.jpeg.EncoderState;
import app.forms.core.imaging.internal.common.jpeg.HuffmanTable;
import app.forms.core.imaging.internal.common.jpeg.JpegByteReader;

public abstract class HuffmanDecoder {
    /**
     * For size n, negativeMasks[n] is 1 - 2^n and powersOfTwo[n] is 2^(n-1). Only sizes 0 to 15
     * have entries.
     */
    private static final int[] negativeMasks = { 0, -1, -3, -7, -15, -31, -63, -127, -255, -511, -1023, -2047, -4095, -8191, -16383, -32767 };
    private static final int[] powersOfTwo   = {  0,  1,  2,  4,   8,  16,  32,   64,   128,  256,   512,  1024,  2048,  4096,   8192,  16384 };
    protected final int[] dcPredictions;
    protected final JpegByteReader stream;
    protected EncoderState encoderState;
    
    protected HuffmanDecoder(EncoderState encoderState) {
        this.encoderState = encoderState;
        stream = encoderState.getSourceImage();
        dcPredictions = new int[10];
    }

    public abstract int decodeMcu(short[][] mcu);
    
    /**
     * A value whose top bit is clear is negative: bits 1 with coef 0 gives 0 + (-1) = -1, and coef
     * 1 stays 1.
     */
    protected static int extendSign(int coef, int bits) {
        return coef < powersOfTwo[bits] ? coef + negativeMasks[bits] : coef;
    }
    
    /**
     * Refills only when fewer than count bits remain, and reports true in every case.
     */
    protected final boolean ensureBits(int count, BitState[] s) { if(s[0].bitCount < count) fillBits(s, count); return true; }
    /**
     * Example: buffer 10110110 with bitCount 8 and count 3 sets bitCount to 5 and returns (182 >>
     * 5) & 7 = 5.
     */
    protected static int readBits(int count, BitState[] s) { s[0].bitCount -= count; return ((1 << count) - 1) & (s[0].bitBuffer >> s[0].bitCount); }
    
    // Refills the bit buffer up to 25 bits; a marker stops the refill and is kept as the pending byte
    private boolean fillBits(BitState[] s, int count) {
        boolean markerFound = false;

        // While a marker byte is pending, no further bytes are read from the stream.
        if(stream.getPendingByte() == 0) {
            while(s[0].bitCount < 25) {
                int[] num1 = new int[1];
				stream.readUByte(num1);
                int num2 = num1[0];

                if(num2 == 0xff) {
                    // Runs of 0xFF fill bytes are skipped. A following 0x00 means a stuffed data
                    // byte of 0xFF; any other byte is a marker, which is stored as pending and
                    // stops the refill.
                    while(num2 == 0xff) {
                        num1[0] = num2;
						stream.readUByte(num1);
                        num2 = num1[0];
                    }

                    if(num2 == 0) {
                        num2 = 0xff;
                    }
                    else {
                        stream.setPendingByte(num2);
                        markerFound = true;
                        break;
                    }
                }

                // The new byte enters at the low end; older bits above the unread count may be
                // shifted out of the int.
                s[0].bitBuffer = num2 | s[0].bitBuffer << 8;
                s[0].bitCount += 8;
            }
        }
        
        // Pad with zero bits when a marker cut the data short
        if(markerFound && count > s[0].bitCount) {
            // Example: 10 bits left are shifted up by 15 and bitCount becomes 25, so reads past
            // the marker see zeros.
            s[0].bitBuffer <<= 25 - s[0].bitCount;
            s[0].bitCount = 25;
        }

        return true;
    }

    /**
     * The symbol goes into result[0]; the method returns false only when no code matched and the
     * value stayed -1.
     */
    public boolean decodeSymbol(HuffmanTable table, int[] result, BitState[] s) {
        int count;
        if(s[0].bitCount < 8) {
            fillBits(s, 0);
            // Still under 8 bits after a refill, so the fast peek is skipped and the code is grown
            // from length 1.
            if(s[0].bitCount < 8) 
                count = 1;
            else
                count = 0;
        }
        else
            count = 0;

        // Fast lookup on the next 8 bits
        if(count == 0) {
            int symbol = (s[0].bitBuffer >> (s[0].bitCount - 8)) & 0xff;
            // A stored length of 0 means the code is not in the 8-bit fast table.
            int length = table.getFastBits()[symbol];

            if(length != 0) {
                s[0].bitCount -= length;
                result[0] = table.getFastValue()[symbol];
                return true;
            }

            // A fast-table miss means the code is longer than 8 bits, so the slow path starts at
            // length 9.
            count = 9;
        }

        int value = -1;

        if(ensureBits(count, s)) {
            int code = readBits(count, s);
            for(;;) {
                if(code <= table.getMaxCodes()[count]) { 
                    // A code is complete once it is at most getMaxCodes()[count]; its symbol is at
                    // code + getValPtrs()[count], and lengths over 16 give 0.
                    value = (count > 16) ? 0 : table.getValues()[code + table.getValPtrs()[count]] & 0xff;
                    break;
                }
                code <<= 1;
                if(!ensureBits(1, s)) break; 
                code |= readBits(1, s);
                count++;
            }
        }

        result[0] = value;

        return result[0] >= 0;
    }

    public abstract void reset();

    public EncoderState getReader() { return encoderState; }

    /**
     * A mutable buffer/count pair; equals compares both fields, and copyValueTo and cloneValue
     * delegate to copyTo and duplicate.
     */
    static final class BitState extends BaseValueSupplier<BitState> {
    	public int bitBuffer;
        public int bitCount;

        public BitState() {}

        @Override
        public final void copyValueTo(Object object) { copyTo((BitState) object); }

        @Override
        public final Object cloneValue() { return duplicate(); }

        @Override
        public final boolean equals(Object object) {
            if(!(object instanceof BitState))
                return false;

            BitState state = (BitState) object;

            return state.bitBuffer == this.bitBuffer && state.bitCount == this.bitCount;
        }

        @Override
        public final int hashCode() { return super.hashCode(); }

        public final void copyTo(BitState state) {
            state.bitBuffer = this.bitBuffer;
            state.bitCount = this.bitCount;
        }

        public final BitState duplicate() {
            BitState state = new BitState();
            copyTo(state);

            return state;
        }
    }
}
