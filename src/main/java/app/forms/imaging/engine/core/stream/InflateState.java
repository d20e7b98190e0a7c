/*
 * Decodes zlib-wrapped deflate data as a resumable state machine over a shared ZStream. inflate
 * reads the two header bytes and an optional four-byte dictionary id, lets InflateBlocks decode
 * the body, then reads a four-byte trailer and compares it with the computed check. mode records
 * where to resume, so a call consumes bytes until input runs out, returns, and continues from the
 * same step on the next call. init must run first to bind the stream, validate the window and
 * build the blocks; end releases them.
 */
package app.forms.imaging.engine.core.stream;

import app.forms.common.runtime.interop.system.core.StringUtils2;

final class InflateState {
    private static byte[] SYNC_MARKER = {(byte) 0, (byte) 0,
        (byte) 0xFF, (byte) 0xFF};
    /**
     * Shared stream whose input buffer, counters and message this state reads and updates; bound
     * by init.
     */
    ZStream stream;
    /**
     * current inflate mode
     */
    int mode;
    /**
     * compression method and flags byte of the header
     */
    private int cmf;
    /**
     * Largest window exponent accepted, from 8 to 15, set by init; a header that asks for a bigger
     * window is rejected.
     */
    int windowBits;
    private int status;
    /**
     * expected check value, read from the stream
     */
    private long check;
    InflateBlocks blocks;
    /**
     * computed check value
     */
    private long[] checkValue = new long[1];
    /**
     * Picks the path through inflate. true starts at the header (mode 0) and reads the trailer;
     * false starts at the blocks (mode 7) and stops at mode 12 with no check.
     */
    private boolean noWrap = true;

    //region Constructor
    public InflateState(final boolean noWrap) {
        this.noWrap = noWrap;
    }
    //endregion

    private int reset() {
        this.stream.setTotalOut(0);
        this.stream.setTotalIn(0);
        this.stream.setMessage(null);
        this.mode = this.noWrap ? 0 : 7;
        this.blocks.reset(null);
        return 0;
    }

    /**
     * Returns -5 when no byte is consumed, 2 after a dictionary id, 1 at stream end, and otherwise
     * what the blocks return; an error sets mode 13, so the next loop pass throws.
     */
    final int inflate(final int flush) {
        if (this.stream.getInputBuffer() == null) {
            throw new ZlibException("InputBuffer is null. ");
        }
        int b;
        // With flush 4, f is -5, so running out of input after progress still reports -5; with any
        // other flush, progress turns r into 0.
        int f = (flush == 4) ? -5 : 0;
        // buffer error until some input has been consumed
        int r = -5;
        while (true) {
            switch (this.mode) {
                case 0:
                    if (this.stream.getAvailIn() == 0) {
                        return r;
                    }
                    r = f;
                    // Every byte read follows the same pattern: decrement availIn, bump totalIn,
                    // read at nextInIndex, then advance the index.
                    this.stream.setAvailIn(this.stream.getAvailIn() - 1);
                    this.stream.setTotalIn(this.stream.getTotalIn() + 1);
                    b = this.stream.getInputBuffer().getByteUnsigned(this.stream.getNextInIndex()) & 0xff;
                    this.stream.setNextInIndex(this.stream.getNextInIndex() + 1);

                    this.cmf = b;
                    // The low nibble must be 8. break leaves only the switch, so the loop comes
                    // back to case 13, which throws while the message stays on the stream.
                    if (((this.cmf & 0xf) != 8)) {
                        this.mode = 13;
                        this.stream.setMessage(StringUtils2.format("unknown compression method (0x{0:X2})", this.cmf));
                        this.status = 5;
                        break;
                    }
                    // The high nibble plus 8 is the window exponent; for cmf 0x78 it is 15, which
                    // passes only when windowBits is 15.
                    if ((this.cmf >> 4) + 8 > this.windowBits) {
                        this.mode = 13;
                        this.stream.setMessage(StringUtils2.format("invalid window size ({0})",
                            (this.cmf >> 4) + 8));
                        this.status = 5;
                        break;
                    }
                    // There is no break here: the cases fall through, so with enough input one
                    // call runs from the header straight into the blocks.
                    this.mode = 1;
                case 1:

                    if (this.stream.getAvailIn() == 0) {
                        return r;
                    }
                    r = f;

                    this.stream.setAvailIn(this.stream.getAvailIn() - 1);
                    this.stream.setTotalIn(this.stream.getTotalIn() + 1);
                    b = (this.stream.getInputBuffer().getByteUnsigned(stream.getNextInIndex()) & 0xff);
                    this.stream.setNextInIndex(stream.getNextInIndex() + 1);

                    // The two header bytes, read as a big-endian number, must be a multiple of 31;
                    // 0x78 then 0x9C gives 30876, which is 31 * 996.
                    if ((((this.cmf << 8) + b) % 31) != 0) {
                        this.mode = 13;
                        this.stream.setMessage("incorrect header check");
                        this.status = 5;
                        break;
                    }
                    // preset dictionary flag
                    if ((b & 0x20) == 0) {
                        this.mode = 7;
                        break;
                    }
                    this.mode = 2;
                case 2:

                    if (this.stream.getAvailIn() == 0) {
                        return r;
                    }
                    r = f;
                    this.stream.setAvailIn(this.stream.getAvailIn() - 1);
                    this.stream.setTotalIn(this.stream.getTotalIn() + 1);
                    // The dictionary id arrives most significant byte first and is built up in
                    // check across modes 2 to 5.
                    this.check = (this.stream.getInputBuffer().getByteUnsigned(stream.getNextInIndex()) & 0xff) << 24 & 0xff000000;
                    this.stream.setNextInIndex(stream.getNextInIndex() + 1);

                    this.mode = 3;
                case 3:
                    if (this.stream.getAvailIn() == 0) {
                        return r;
                    }
                    r = f;

                    this.stream.setAvailIn(this.stream.getAvailIn() - 1);
                    this.stream.setTotalIn(this.stream.getTotalIn() + 1);
                    this.check += ((this.stream.getInputBuffer().getByteUnsigned(stream.getNextInIndex()) & 0xff)) << 16 & 0xff0000L;
                    this.stream.setNextInIndex(stream.getNextInIndex() + 1);

                    this.mode = 4;
                case 4:
                    if (this.stream.getAvailIn() == 0) {
                        return r;
                    }
                    r = f;

                    this.stream.setAvailIn(this.stream.getAvailIn() - 1);
                    this.stream.setTotalIn(this.stream.getTotalIn() + 1);
                    this.check += (this.stream.getInputBuffer().getByteUnsigned(stream.getNextInIndex()) & 0xff) << 8 & 0xff00L;
                    this.stream.setNextInIndex(stream.getNextInIndex() + 1);

                    this.mode = 5;
                case 5:

                    if (this.stream.getAvailIn() == 0) {
                        return r;
                    }
                    r = f;

                    this.stream.setAvailIn(this.stream.getAvailIn() - 1);
                    this.stream.setTotalIn(this.stream.getTotalIn() + 1);
                    this.check += (this.stream.getInputBuffer().getByteUnsigned(stream.getNextInIndex())) & 0xff & 0xffL;
                    this.stream.setNextInIndex(stream.getNextInIndex() + 1);

                    // The id is exposed on the stream; a further call lands in case 6, which
                    // returns -2 and leaves mode 13, so the call after that throws.
                    this.stream.checksum = this.check;
                    this.mode = 6;
                    // dictionary needed
                    return 2;
                case 6:
                    this.mode = 13;
                    this.stream.setMessage("need dictionary");
                    this.status = 0;
                    return -2;
                case 7:

                    r = blocks.process(r);
                    // data error
                    if (r == -3) {
                        this.mode = 13;
                        this.status = 0;
                        break;
                    }

                    // 0 means the blocks made progress, so it becomes f like any consumed byte.
                    if (r == 0) {
                        r = f;
                    }

                    // anything but stream end is handed back to the caller
                    if (r != 1) {
                        return r;
                    }
                    r = f;
                    // checkValue is handed to the blocks before the trailer is read; the trailer
                    // is later compared with its first element.
                    this.blocks.reset(this.checkValue);
                    if (!this.noWrap) {

                        this.mode = 12;
                        break;
                    }
                    this.mode = 8;
                case 8:
                    if (this.stream.getAvailIn() == 0) {
                        return r;
                    }
                    r = f;

                    this.stream.setAvailIn(this.stream.getAvailIn() - 1);
                    this.stream.setTotalIn(this.stream.getTotalIn() + 1);
                    // The trailer is four bytes, most significant first, assembled the same way as
                    // the dictionary id.
                    this.check = ((this.stream.getInputBuffer().getByteUnsigned(stream.getNextInIndex()) & 0xff) << 24) & 0xff000000;
                    this.stream.setNextInIndex(stream.getNextInIndex() + 1);
                    this.mode = 9;
                case 9:

                    if (this.stream.getAvailIn() == 0) {
                        return r;
                    }
                    r = f;

                    this.stream.setAvailIn(this.stream.getAvailIn() - 1);
                    this.stream.setTotalIn(this.stream.getTotalIn() + 1);
                    this.check += ((this.stream.getInputBuffer().getByteUnsigned(stream.getNextInIndex()) & 0xff)) << 16 & 0xff0000L;
                    this.stream.setNextInIndex(stream.getNextInIndex() + 1);
                    this.mode = 10;
                case 10:

                    if (this.stream.getAvailIn() == 0) {
                        return r;
                    }
                    r = f;

                    this.stream.setAvailIn(this.stream.getAvailIn() - 1);
                    this.stream.setTotalIn(this.stream.getTotalIn() + 1);
                    this.check += ((this.stream.getInputBuffer().getByteUnsigned(stream.getNextInIndex()) & 0xff)) << 8 & 0xff00L;
                    this.stream.setNextInIndex(stream.getNextInIndex() + 1);
                    this.mode = 11;
                case 11:

                    if (this.stream.getAvailIn() == 0) {
                        return r;
                    }
                    r = f;

                    this.stream.setAvailIn(this.stream.getAvailIn() - 1);
                    this.stream.setTotalIn(this.stream.getTotalIn() + 1);
                    this.check += ((this.stream.getInputBuffer().getByteUnsigned(stream.getNextInIndex()))) & 0xff & 0xffL;
                    this.stream.setNextInIndex(stream.getNextInIndex() + 1);

                    // Only the low 32 bits are compared. A first trailer byte of 0x80 or more
                    // makes the int expression that stores it negative and sign-extends check, and
                    // the values still match.
                    if ((int) (this.checkValue[0]) != (int) (this.check)) {
                        this.mode = 13;
                        this.stream.setMessage("incorrect data check");
                        this.status = 5;
                        break;
                    }

                    this.mode = 12;
                // mode stays 12, so every later call returns 1 at once without reading input.
                case 12:

                    // stream end
                    return 1;
                case 13:
                    throw new ZlibException(StringUtils2.format("Bad state ({0})", this.stream.getState()));
                default:
                    throw new ZlibException("Stream error.");

            }
        }
    }

    @SuppressWarnings("NumericOverflow")
    final int init(final ZStream z, final int w) {
        this.stream = z;
        z.setMessage(null);
        this.blocks = null;
        if (w < 8 || w > 15) {
            this.end();
            throw new ZlibException("Bad window size.");
        } else {
            this.windowBits = w;
        }
        this.blocks = new InflateBlocks(z,
            this.noWrap ? this : null, 1 << w);
        this.reset();
        return 0;
    }

    /**
     * Drops the blocks' tree and work tables and then the blocks; a second call only sets blocks
     * to null again.
     */
    final int end() {
        if (this.blocks != null) {
            this.blocks.reset(null);
            this.blocks.tree = null;
            this.blocks.work = null;
        }
        this.blocks = null;
        return 0;
    }
}
