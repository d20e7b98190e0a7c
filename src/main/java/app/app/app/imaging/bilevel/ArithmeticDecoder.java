/*
 * Decodes bits from an adaptive binary arithmetic-coded byte stream, keeping each context's
 * probability state in a caller-supplied BitBuffer. setSource must be called before init, which
 * primes the code register from the first input bytes. Each decodeBit subtracts the context's Qe
 * width from the range, compares the result with the high half of the code register, and moves the
 * context to a new QE_TABLE state. renormalize then shifts the registers and pulls in more bytes
 * through fillRange. decode, decodeLongBits and decodeInteger build their results from successive
 * decodeBit calls, taking each context from the bits decoded so far.
 */
package app.app.app.imaging.bilevel;

import app.forms.core.internal.platform.system.io.AbstractStream;

final class ArithmeticDecoder
{
    /**
     * One QE_TABLE row: the Qe width subtracted from the range, the state to move to after an MPS
     * or an LPS, and a switchFlag; when switchFlag is 1, decoding an LPS flips the context's MPS
     * bit.
     */
    static final class QeEntry
    {
        public long qeValue;
        public byte nextMps;
        public byte nextLps;
        public byte switchFlag;

        public QeEntry(long qe_value, byte next_mps, byte next_lps, byte switchFlag)
        {
            this.qeValue = qe_value;
            this.nextMps = next_mps;
            this.nextLps = next_lps;
            this.switchFlag = switchFlag;
        }
    }

    /**
     * Holds one byte per context, where bit 0 is the MPS value and bits 1-7 are the context's
     * QE_TABLE state index; clear therefore resets every context to state 0 with MPS 0.
     */
    public static final class BitBuffer
    {
        public byte[] data;

        public BitBuffer(int streamSize)
        {
            this.data = new byte[streamSize];
        }

        public final void clear()
        {
            for (int i = 0; i < data.length; i++) {
                data[i] = 0;
            }
        }

        /**
         * Allocates a new array of the source's length and copies it element by element, so
         * decoding into one buffer afterwards leaves the other unchanged.
         */
        public final void copyFrom(BitBuffer source)
        {
            data = new byte[source.data.length];
            for (int i = 0; i < data.length; i++) {
                data[i] = source.data[i];
            }
        }

        public final BitBuffer copy()
        {
            BitBuffer buffer1 = new BitBuffer(this.data.length);
            buffer1.copyFrom(this);
            return buffer1;
        }
    }

    public ArithmeticDecoder()
    {
        this.source = null;
    }

    private AbstractStream source;

    /**
     * Interval width; init sets it to 0x8000, and renormalize keeps shifting until bit 15 is set
     * again.
     */
    private long rangeRegister;
    /**
     * 32-bit code register; getCodeHigh compares its upper 16 bits with the range, and fillRange
     * adds new input bytes below them.
     */
    private long codeRegister;
    /**
     * Read-ahead byte that follows lastByte; fillRange inspects it when lastByte is 0xFF.
     */
    private byte currentMps;
    private byte lastByte;
    /**
     * Number of bits that can still be shifted out before fillRange must load another byte;
     * renormalize decrements it once per shift.
     */
    private long counter;

    /**
     * Context for integer decoding: it starts at 1 in decodeInteger and grows by one decoded bit
     * per read.
     */
    private long history;
    private int contextIndex;


    private BitBuffer bits;

    /**
     * A code below the reduced range selects the upper sub-interval, and a code at or above it
     * selects the Qe sub-interval. When the range has to be renormalized, a range smaller than Qe
     * swaps which symbol each sub-interval stands for.
     */
    private long decodeBit()
    {
        this.rangeRegister = ((this.rangeRegister & 0xffffffffL) - (getQeValue(getStateIndex(contextIndex)) & 0xffffffffL));
        long valueCode = this.getCodeHigh() & 0xffffffffL;
        if (valueCode < (this.rangeRegister & 0xffffffffL)) {
            // Bit 15 is still set, so the MPS is returned with no state change and no
            // renormalization.
            if ((this.rangeRegister & 0xffffffffL & 0x8000) == 0) {
                // Conditional exchange: for example, with a range of 0x8000 and Qe 0x5601, the
                // range becomes 0x29FF, which is below Qe, so this sub-interval yields the LPS.
                if ((this.rangeRegister & 0xffffffffL) < (getQeValue(getStateIndex(contextIndex)) & 0xffffffffL)) {

                    // The LPS is the complement of the context's MPS bit.
                    long bitValue = (long)((byte)(1 - (getMpsBit(contextIndex) & 0xff))) & 0xff;
                    if (getSwitchFlag(getStateIndex(contextIndex)) == 1) {
                        setMpsBit(contextIndex, (byte) bitValue);
                    }
                    setStateIndex(contextIndex, getNextLps(getStateIndex(contextIndex)));
                    this.renormalize();
                    return bitValue;
                } else {
                    byte bitValue = getMpsBit(contextIndex);
                    setStateIndex(contextIndex, getNextMps(getStateIndex(contextIndex)));
                    this.renormalize();
                    return bitValue & 0xff;
                }
            } else {
                return getMpsBit(contextIndex) & 0xff;
            }
        } else {

            long chigh = this.getCodeHigh();
            // Keeps the low 16 bits of the code register and replaces its high half with codeHigh
            // minus the range.
            this.codeRegister = ((this.codeRegister & 0xffffffffL & 0xffff) | (((chigh - this.rangeRegister) << 16) & 0xffffffffL)) & 0xffffffffL;
            // In the exchanged case the smaller Qe interval yields the MPS rather than the LPS.
            if ((this.rangeRegister & 0xffffffffL) < (getQeValue(getStateIndex(contextIndex)) & 0xffffffffL)) {
                this.rangeRegister = getQeValue(getStateIndex(contextIndex));
                long bitValue = getMpsBit(contextIndex) & 0xff;
                setStateIndex(contextIndex, getNextMps(getStateIndex(contextIndex)));
                this.renormalize();
                return bitValue;
            } else {
                this.rangeRegister = getQeValue(getStateIndex(contextIndex));

                long bitValue = (long)((byte)(1 - (getMpsBit(contextIndex) & 0xff))) & 0xff;
                if (getSwitchFlag(getStateIndex(contextIndex)) == 1) {
                    setMpsBit(contextIndex, (byte)bitValue);
                }

                setStateIndex(contextIndex, getNextLps(getStateIndex(contextIndex)));
                this.renormalize();
                return bitValue;
            }
        }
    }

    private static long getQeValue(int index)
    {
        return QE_TABLE[index].qeValue;
    }

    private static byte getNextMps(int index)
    {
        return QE_TABLE[index].nextMps;
    }

    private static byte getSwitchFlag(int index)
    {
        return QE_TABLE[index].switchFlag;
    }

    private static byte getNextLps(int index)
    {
        return QE_TABLE[index].nextLps;
    }

    /**
     * Doubles the range and the code together until bit 15 of the range is set, loading a byte
     * whenever the bit counter reaches zero.
     */
    private void renormalize()
    {
        do {
            if ((counter & 0xffffffffL) == 0) {
                fillRange();
            }
            this.rangeRegister = (this.rangeRegister << 1) & 0xffffffffL;
            this.codeRegister = (this.codeRegister << 1) & 0xffffffffL;
            counter = counter & 0xffffffffL;
            counter--;
        } while ((this.rangeRegister & 0xffffffffL & 0x8000) == 0);
    }

    /**
     * When lastByte is 0xFF and the read-ahead byte exceeds 0x8F, that byte is not consumed: only
     * the counter is reset to 8, so zero bits are shifted in. After any other 0xFF, the next byte
     * is added shifted by 9, so only 7 of its bits are counted.
     */
    private void fillRange()
    {
        if ((lastByte & 0xff) == 0xFF) {
            if ((currentMps & 0xff) > 0x8F) {
                this.counter = 8;
            } else {
                advanceByte();
                // Adds the complemented byte one bit higher than usual; for a byte of 0x12, 0xFE00
                // - 0x2400 = 0xDA00, which is 0xED << 9.
                this.codeRegister = (this.codeRegister & 0xffffffffL) + (0xFE00 - ((lastByte & 0xff) << 9));
                this.counter = 7;
            }
        } else {
            advanceByte();
            // Adds the complement of the byte at bits 8-15; for 0x12 this adds 0xFF00 - 0x1200 =
            // 0xED00.
            this.codeRegister = (0xffffffffL & this.codeRegister) + (0xFF00 - ((lastByte & 0xff) << 8));
            this.counter = 8;
        }
    }

    /**
     * Makes the read-ahead byte the consumed byte and reads the next read-ahead byte from the
     * source.
     */
    private void advanceByte()
    {
        this.lastByte = currentMps;
        currentMps = readByte();

    }

    /**
     * Returns bits 16-31 of the code register.
     */
    private long getCodeHigh()
    {
        return ((this.codeRegister & 0xffffffffL) >> 16) & 0xffff;
    }

    private byte getMpsBit(int index)
    {
        return (byte)(bits.data[index] & 0xff & 0x1);
    }

    private void setMpsBit(int index, byte mps)
    {
        bits.data[index] = (byte)((bits.data[index] & 0xff & 0xfe) | (mps & 0xff & 0x1));
    }

    /**
     * The upper seven bits of the context byte are the QE_TABLE index.
     */
    private byte getStateIndex(int index)
    {
        return (byte)((bits.data[index] & 0xff) >> 1);
    }

    private void setStateIndex(int index, byte state_index)
    {
        bits.data[index] = (byte)((bits.data[index] & 0xff & 0x1) | ((state_index & 0xff) << 1));
    }

    /**
     * Decodes with history as the context, then appends the bit to history. Once history reaches
     * 256, only its low 9 bits are kept with bit 8 forced on, so contexts stay within 256..511 and
     * the BitBuffer needs at least 512 entries. Example: history 300 with bit 1 gives 601, then
     * 601 & 0x1FF = 89, and 89 | 0x100 = 345.
     */
    private long readBitWithHistory()
    {
        contextIndex = (int)this.history;
        long nextBit = decodeBit();
        long temp = ((history << 1 & 0xffffffffL) | (0xffffffffL & nextBit));
        if ((this.history & 0xffffffffL) >= 256) {
            this.history = temp & 0x1ff | 0x100;
        } else {
            this.history = temp & 0xffffffffL;
        }
        return nextBit;
    }

    /**
     * Requires setSource first. Reads the first byte, stores its complement in bits 16-23 of the
     * code register, reads the read-ahead byte, fills in further bits, and shifts by 7.
     */
    public final void init()
    {
        this.lastByte = readByte();
        // For example, a first byte of 0x00 gives a code register of 0xFF0000.
        this.codeRegister = (long)((lastByte & 0xff) ^ 0xff) << 16;
        this.currentMps = readByte();

        fillRange();
        this.codeRegister = (this.codeRegister << 7) & 0xffffffffL;
        // Accounts for the 7 shifts just applied to the code register.
        this.counter -= 7;
        this.rangeRegister = 0x8000;
    }

    private byte readByte()
    {
        return (byte)(this.source.readByte());
    }

    public final void setSource(AbstractStream source)
    {
        this.source = source;
    }

    /**
     * Decodes a single bit, using context as the direct index into bits.
     */
    public final int decode(long context, BitBuffer bits)
    {
        this.bits = bits;
        contextIndex = (int)context;
        return (int)decodeBit();
    }

    /**
     * Decodes context-many bits, most significant first. A leading 1 acts as a marker, so each
     * bit's context is the prefix decoded so far, and the marker is subtracted at the end.
     * Example: context 3 with bits 1,0,1 gives symBuf 0b1101 = 13, and 13 - 8 = 5.
     */
    public final long decodeLongBits(long context, BitBuffer bits)
    {
        this.bits = bits;
        long symBuf = 1;
        for (int i = 0; i < (context & 0xffffffffL); i++) {
            contextIndex = (int)symBuf;
            symBuf = (symBuf << 1 & 0xffffffffL) | (decodeBit() & 0xffffffffL);
        }
        return (symBuf & 0xffffffffL) - (1 << (int)context);
    }

    /**
     * Decodes a sign bit and then a run of prefix bits whose first 0 selects the magnitude's width
     * and offset. Each offset is the previous offset plus 2 to the previous width: 4 = 2^2, 20 = 4
     * + 2^4, 84 = 20 + 2^6, 340 = 84 + 2^8 and 4436 = 340 + 2^12, so the ranges never overlap.
     * Example: sign 0, prefix 1,0 and then bits 0011 give 4 + 3 = 7. The result goes into
     * result[0], and false means a negative zero.
     */
    public final boolean decodeInteger(int[] result, BitBuffer bits)
    {
        int value = 0;
        history = 1;

        this.bits = bits;

        // The first decoded bit is the sign, and 1 means negative.
        long sign_bit = readBitWithHistory();
        long readBit2 = readBitWithHistory();
        if ((readBit2 & 0xffffffffL) == 0) {
            value += readBits(2);
        } else {
            readBit2 = readBitWithHistory();
            if ((readBit2 & 0xffffffffL) == 0) {
                value += 4;
                value += readBits(4);
            } else {
                readBit2 = readBitWithHistory();
                if ((readBit2 & 0xffffffffL) == 0) {
                    value += 20;
                    value += readBits(6);
                } else {
                    readBit2 = readBitWithHistory();
                    if ((readBit2 & 0xffffffffL) == 0) {
                        value += 84;
                        value += readBits(8);
                    } else {
                        readBit2 = readBitWithHistory();
                        if ((readBit2 & 0xffffffffL) == 0) {
                            value += 340;
                            value += readBits(12);
                        } else {
                            value += 4436;
                            value += readBits(32);
                        }
                    }
                }
            }
        }
        if (sign_bit != 0) {
            // a negative zero is reported as "no value"
            if (value != 0) {
                value = -value;
            } else {
                return false;
            }
        }

        // result must have at least one element.
        result[0] = value;
        return true;
    }

    /**
     * Reads int_context bits through the history context, most significant bit first.
     */
    private int readBits(int int_context)
    {
        int value = 0;

        for (int i = 0; i < int_context; i++) {
            value = value << 1;
            long chbit = readBitWithHistory();
            value = (value | (int)chbit);
        }
        return value;
    }

    // probability estimation table: Qe value, next MPS state, next LPS state, MPS switch flag
    private static QeEntry[] QE_TABLE = new QeEntry[]{
            new QeEntry(0x5601, (byte)1, (byte)1, (byte)1),
            new QeEntry(0x3401, (byte)2, (byte)6, (byte)0),
            new QeEntry(0x1801, (byte)3, (byte)9, (byte)0),
            new QeEntry(0x0AC1, (byte)4, (byte)12, (byte)0),
            new QeEntry(0x0521, (byte)5, (byte)29, (byte)0),
            new QeEntry(0x0221, (byte)38, (byte)33, (byte)0),
            new QeEntry(0x5601, (byte)7, (byte)6, (byte)1),
            new QeEntry(0x5401, (byte)8, (byte)14, (byte)0),
            new QeEntry(0x4801, (byte)9, (byte)14, (byte)0),
            new QeEntry(0x3801, (byte)10, (byte)14, (byte)0),
            new QeEntry(0x3001, (byte)11, (byte)17, (byte)0),
            new QeEntry(0x2401, (byte)12, (byte)18, (byte)0),
            new QeEntry(0x1C01, (byte)13, (byte)20, (byte)0),
            new QeEntry(0x1601, (byte)29, (byte)21, (byte)0),
            new QeEntry(0x5601, (byte)15, (byte)14, (byte)1),
            new QeEntry(0x5401, (byte)16, (byte)14, (byte)0),
            new QeEntry(0x5101, (byte)17, (byte)15, (byte)0),
            new QeEntry(0x4801, (byte)18, (byte)16, (byte)0),
            new QeEntry(0x3801, (byte)19, (byte)17, (byte)0),
            new QeEntry(0x3401, (byte)20, (byte)18, (byte)0),
            new QeEntry(0x3001, (byte)21, (byte)19, (byte)0),
            new QeEntry(0x2801, (byte)22, (byte)19, (byte)0),
            new QeEntry(0x2401, (byte)23, (byte)20, (byte)0),
            new QeEntry(0x2201, (byte)24, (byte)21, (byte)0),
            new QeEntry(0x1C01, (byte)25, (byte)22, (byte)0),
            new QeEntry(0x1801, (byte)26, (byte)23, (byte)0),
            new QeEntry(0x1601, (byte)27, (byte)24, (byte)0),
            new QeEntry(0x1401, (byte)28, (byte)25, (byte)0),
            new QeEntry(0x1201, (byte)29, (byte)26, (byte)0),
            new QeEntry(0x1101, (byte)30, (byte)27, (byte)0),
            new QeEntry(0x0AC1, (byte)31, (byte)28, (byte)0),
            new QeEntry(0x09C1, (byte)32, (byte)29, (byte)0),
            new QeEntry(0x08A1, (byte)33, (byte)30, (byte)0),
            new QeEntry(0x0521, (byte)34, (byte)31, (byte)0),
            new QeEntry(0x0441, (byte)35, (byte)32, (byte)0),
            new QeEntry(0x02A1, (byte)36, (byte)33, (byte)0),
            new QeEntry(0x0221, (byte)37, (byte)34, (byte)0),
            new QeEntry(0x0141, (byte)38, (byte)35, (byte)0),
            new QeEntry(0x0111, (byte)39, (byte)36, (byte)0),
            new QeEntry(0x0085, (byte)40, (byte)37, (byte)0),
            new QeEntry(0x0049, (byte)41, (byte)38, (byte)0),
            new QeEntry(0x0025, (byte)42, (byte)39, (byte)0),
            new QeEntry(0x0015, (byte)43, (byte)40, (byte)0),
            new QeEntry(0x0009, (byte)44, (byte)41, (byte)0),
            new QeEntry(0x0005, (byte)45, (byte)42, (byte)0),
            new QeEntry(0x0001, (byte)45, (byte)43, (byte)0),
            new QeEntry(0x5601, (byte)46, (byte)46, (byte)0)};
}
