/*
 * Decodes a deflate stream as a resumable state machine: mode records the next step, so inflate
 * returns whenever the ZStream has no input left and continues from that step on the next call.
 * With nowrap true it reads a two-byte header and, if flagged, a four-byte dictionary id, hands
 * the body to InflateBlocks, then reads a four-byte big-endian checksum and compares it with the
 * value from blocks.reset; with nowrap false it starts at the body and stops after it. ZStream
 * must set stream, wbits and blocks before reset or inflate run.
 */
package app.imaging.engine.image.raster.base.zlib;

import app.forms.common.runtime.interop.system.core.StringUtils2;

final class InflateState {

    private static byte[] SYNC_MARKER = new byte[]{ 0, 0, (byte) 255, (byte) 255 };
    /**
     * Next step: 0-1 header, 2-5 dictionary id, 6 dictionary request, 7 block data, 8-11 trailing
     * checksum, 12 finished, 13 failed.
     */
    private int mode;
    /**
     * First header byte, kept so case 1 can test it together with the flag byte.
     */
    private int method;
    /**
     * Checksum returned by blocks.reset when the block data ends; case 11 compares the trailer
     * with it.
     */
    private long expectedCheck;
    /**
     * Largest window exponent accepted in the header; ZStream sets it to a value from 8 to 15.
     */
    int wbits;
    InflateBlocks blocks;
    /**
     * Big-endian value built one byte per step, first for the dictionary id and later for the
     * trailing checksum.
     */
    private long runningCheck;
    private boolean nowrap = true;
    ZStream stream;
    private int status;

    public InflateState(boolean nowrap) {
        this.nowrap = nowrap;
    }

    /**
     * Frees the block decoder and drops it, always returning 0; reset needs blocks set again
     * before it can run.
     */
    final int end() {
        if (this.blocks != null) {
            this.blocks.free();
        }
        this.blocks = null;
        return 0;
    }

    final boolean isNowrap() {
        return this.nowrap;
    }

    /**
     * Clears the stream's byte counters and message, then restarts at the header when nowrap is
     * true or directly at block data when false; blocks must already be set, which ZStream does
     * before calling this.
     */
    final int reset() {
        this.stream.totalOut = this.stream.totalIn = 0L;
        this.stream.message = null;
        this.mode = this.nowrap ? 0 : 7;
        this.blocks.reset();
        return 0;
    }

    // Steps through header, block data and trailing checksum while input is available.
    final int inflate() {
        // Each header and trailer case consumes one byte per pass and returns the current result
        // as soon as availIn is 0. r starts at -5, becomes 0 once a step makes progress, and 1
        // means finished.
        if (this.stream.inputBuffer == null) {
            throw new ZStreamException("InputBuffer is null. ");
        } else {
            int r = -5;
            while (true) {
                // Errors set mode 13 and a message and break out of this loop; the outer loop then
                // re-enters the switch, where case 13 throws.
                failed:
                while (true) {
                    switch (this.mode) {
                        case 0:
                            if (this.stream.availIn == 0) {
                                return r;
                            }

                            --this.stream.availIn;
                            ++this.stream.totalIn;
                            int nextMethod = this.stream.inputBuffer[this.stream.nextInIndex++] & 255;
                            this.method = nextMethod;
                            // The low four bits of the method byte must be 8, and the high four
                            // bits plus 8 give a window exponent that must not exceed wbits; for
                            // example 0x78 gives method 8 and exponent 7 + 8 = 15, accepted when
                            // wbits is 15.
                            if ((nextMethod & 15) != 8) {
                                this.mode = 13;
                                this.stream.message = StringUtils2
                                        .format("unknown compression method (0x{0:X2})", this.method);
                                break failed;
                            }

                            if (((this.method >> 4) + 8) > this.wbits) {
                                this.mode = 13;
                                this.stream.message = StringUtils2
                                        .format("invalid window size ({0})", ((this.method >> 4) + 8));
                                break failed;
                            }

                            this.mode = 1;
                            r = 0;
                            break;
                        case 1:
                            if (this.stream.availIn == 0) {
                                return r;
                            }

                            --this.stream.availIn;
                            ++this.stream.totalIn;
                            int b = (this.stream.inputBuffer[this.stream.nextInIndex++] & 255) & 255;
                            // The two header bytes read as a 16-bit big-endian number must be a
                            // multiple of 31: 0x78 then 0x9C gives 30876 = 31 * 996, which passes.
                            if (((this.method << 8) + b) % 31 != 0) {
                                this.mode = 13;
                                this.stream.message = "incorrect header check";
                                break failed;
                            }

                            // Bit 0x20 of the flag byte announces a dictionary id and leads to
                            // case 2; 0x9C has it clear, so decoding goes straight to block data.
                            this.mode = (b & 32) == 0 ? 7 : 2;
                            r = 0;
                            break;
                        case 2:
                            if (this.stream.availIn == 0) {
                                return r;
                            }

                            --this.stream.availIn;
                            ++this.stream.totalIn;
                            // The shift happens in int, so a byte of 0x80 or more gives a negative
                            // value that sign-extends in the cast; the mask keeps only bits 24-31,
                            // turning 0x80 into 2147483648.
                            this.runningCheck =
                                    ((long) ((this.stream.inputBuffer[this.stream.nextInIndex++] & 255) << 24) &
                                            4278190080L);
                            this.mode = 3;
                            r = 0;
                            break;
                        case 3:
                            if (this.stream.availIn == 0) {
                                return r;
                            }

                            --this.stream.availIn;
                            ++this.stream.totalIn;
                            // Each later byte is added into the next lower eight bits; the masks
                            // keep it in its slot and within 32 bits.
                            this.runningCheck += ((long) ((this.stream.inputBuffer[this.stream.nextInIndex++] &
                                    255) << 16) & 16711680L & 4294967295L);
                            this.mode = 4;
                            r = 0;
                            break;
                        case 4:
                            if (this.stream.availIn == 0) {
                                return r;
                            }

                            --this.stream.availIn;
                            ++this.stream.totalIn;
                            this.runningCheck +=
                                    (long) ((this.stream.inputBuffer[this.stream.nextInIndex++] & 255) << 8) & 65280L
                                            & 4294967295L;
                            this.mode = 5;
                            r = 0;
                            break;
                        case 5:
                            if (this.stream.availIn == 0) {
                                return r;
                            }

                            --this.stream.availIn;
                            ++this.stream.totalIn;
                            this.runningCheck += ((long) this.stream.inputBuffer[this.stream.nextInIndex++] & 255L
                                    & 4294967295L);
                            // The complete dictionary id is published on the stream and 2 is
                            // returned; the next call reaches case 6, which fails with need
                            // dictionary and returns -2.
                            this.stream.adler = this.runningCheck;
                            this.mode = 6;
                            return 2;
                        case 6:
                            this.mode = 13;
                            this.stream.message = "need dictionary";
                            this.status = 0;
                            return -2;
                        case 7:
                            // The block decoder gets the last result and does the bulk of the
                            // work; -3 becomes the failed state, and any result other than 1, such
                            // as 0 for progress, goes back to the caller unchanged.
                            r = this.blocks.process(r);
                            if (r == -3) {
                                this.mode = 13;
                                this.status = 0;
                                continue;
                            }

                            if (r == 0) {
                                r = 0;
                            }

                            if (r != 1) {
                                return r;
                            }

                            // Result 1 means the block data is complete, and blocks.reset supplies
                            // the checksum to compare against; with nowrap false there is no
                            // trailer, so the stream ends here with 1.
                            r = 0;
                            this.expectedCheck = this.blocks.reset();
                            if (!this.nowrap) {
                                this.mode = 12;
                                return 1;
                            }

                            this.mode = 8;
                            break;
                        case 8:
                            if (this.stream.availIn == 0) {
                                return r;
                            }

                            --this.stream.availIn;
                            ++this.stream.totalIn;
                            // The trailer uses the same four-step big-endian assembly as the
                            // dictionary id, reusing runningCheck.
                            this.runningCheck =
                                    ((long) ((this.stream.inputBuffer[this.stream.nextInIndex++] & 255) << 24) &
                                            4278190080L);
                            this.mode = 9;
                            r = 0;
                            break;
                        case 9:
                            if (this.stream.availIn == 0) {
                                return r;
                            }

                            --this.stream.availIn;
                            ++this.stream.totalIn;
                            this.runningCheck += ((long) ((this.stream.inputBuffer[this.stream.nextInIndex++] &
                                    255) << 16) & 16711680L & 4294967295L);
                            this.mode = 10;
                            r = 0;
                            break;
                        case 10:
                            if (this.stream.availIn == 0) {
                                return r;
                            }

                            --this.stream.availIn;
                            ++this.stream.totalIn;
                            this.runningCheck +=
                                    (long) ((this.stream.inputBuffer[this.stream.nextInIndex++] & 255) << 8) & 65280L
                                            & 4294967295L;
                            this.mode = 11;
                            r = 0;
                            break;
                        case 11:
                            if (this.stream.availIn == 0) {
                                return r;
                            }

                            --this.stream.availIn;
                            ++this.stream.totalIn;
                            this.runningCheck += ((long) this.stream.inputBuffer[this.stream.nextInIndex++] & 255L
                                    & 4294967295L);
                            // A trailer that differs from the block decoder's value fails the
                            // stream; a match finishes it.
                            if (this.expectedCheck != this.runningCheck) {
                                this.mode = 13;
                                this.stream.message = "incorrect data check";
                                break failed;
                            } else {
                                this.mode = 12;
                                return 1;
                            }
                        case 12:
                            // Once finished, later calls return 1 without reading input.
                            return 1;
                        case 13:
                            // Reached after any failure, also on later calls, so a failed stream
                            // keeps throwing with its stored message.
                            throw new ZStreamException(StringUtils2.format("Bad state ({0})", this.stream.message));
                        default:
                            throw new ZStreamException("Stream error.");
                    }
                }

                // Records the failure and loops back so case 13 throws.
                this.status = 5;
                r = 0;

            }
        }
    }

}
