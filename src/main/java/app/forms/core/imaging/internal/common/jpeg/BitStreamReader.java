package app.forms.core.imaging.internal.common.jpeg;

import app.core.lib.engine.exceptions.XmpException;
import app.forms.runtime.platform.core.diagnostics.Logger2;
import app.forms.imaging.core.PixelStreamWrapper;

/**
 * Reads individual bits from the stream.
 */
public class BitStreamReader implements BlockSink {

    /**
     * Bytes are staged in a 40000-byte array and moved into a 32-bit bit buffer, most significant
     * bit first.
     */
    private final PixelStreamWrapper input;
    private byte[] buffer;
    private int bufferPos;
    private int bufferEnd;

    /**
     * Only the low 32 bits are meaningful; every use masks with 0xFFFFFFFF, and the next unread
     * bit is bit 31.
     */
    private long bitBuffer;
    private int validBits;
    /**
     * Position of the first 0xFF byte at or after bufferPos; the fast four-byte path never reads
     * past it.
     */
    private int limit;

    public BitStreamReader(PixelStreamWrapper stream) {
        this.input = stream;

        buffer = new byte[40000];
        bufferPos = 0;
        bufferEnd = 0;
    }

    private void fillBuffer() {
        // With at most 24 valid bits a whole byte fits below them in the 32-bit buffer.
        Logger2.require(validBits <= 24, "The number of valid bits should be less than or equal to 24.");

        boolean alreadyUsedLongBuffer = false;
        // Fast path: at least four bytes lie before the next 0xFF, so whole bytes can be merged
        // without marker checks.
        if (bufferPos < limit - 3) {
            // Bits of the byte that only partly fits are also ORed in below the valid bits; they
            // are the same bits the next merge places there, so the OR leaves them unchanged.
            bitBuffer = (bitBuffer & 0xFFFFFFFFL) | ((((buffer[bufferPos] & 0xFF) << 24) | ((buffer[bufferPos + 1] & 0xFF) << 16) | ((buffer[bufferPos + 2] & 0xFF) << 8) | (buffer[bufferPos + 3] & 0xFF)) & 0xFFFFFFFFL) >> validBits;
            // Only whole bytes that fit are consumed, e.g. with 5 valid bits (32-5)>>3 = 3 bytes,
            // which gives 29 valid bits.
            int bytes = (32 - validBits) >> 3;
            bufferPos += bytes;
            validBits += bytes << 3;
            Logger2.require(validBits >= 24, "Condition validBits >= 24 is violated.");
            alreadyUsedLongBuffer = true;
        }

        if (alreadyUsedLongBuffer) {
            return;
        }

        // Number of bytes not consumed yet
        int usedBytes = bufferEnd - bufferPos;
        // When 64 or fewer bytes remain, the tail is moved to the front and the rest of the array
        // is refilled from the stream.
        if (usedBytes <= 64) {
            if (usedBytes >= 0) {
                System.arraycopy(buffer, bufferPos, buffer, 0, usedBytes);
            }
            bufferEnd -= bufferPos;
            // limit moves with the data so it still points at the same byte.
            limit -= bufferPos;
            bufferPos = 0;

            // Asks for exactly enough bytes to fill the array to its end.
            int bytesRead = input.read(buffer, bufferEnd, buffer.length - usedBytes);
            bufferEnd += bytesRead;
        }

        while (true) {
            // If there is no more data in the array,
            // it should be filled with zeros.
            // It is convenient to support "filling zeros at the end".
            if (bufferPos >= bufferEnd) {
                // Once input is exhausted, remaining bits are still served; the call fails only if
                // none are left.
                if (validBits <= 0) {
                    throw new XmpException("InvalidCompressedData");
                }

                return;
            }

            long nextBits = buffer[bufferPos] & 0xFFL;
            nextBits &= 0xFFFFFFFFL;

            // XXX : isn't checking the next byte sufficient?
            if (nextBits != 255L || (bufferPos != bufferEnd - 1 && (buffer[bufferPos + 1] & 0xFF & 0x80) == 0)) {
                // The byte goes right after the valid bits: with 5 valid bits it shifts by 19 and
                // occupies bits 26 to 19.
                bitBuffer = (bitBuffer & 0xFFFFFFFFL) | ((nextBits << (24 - validBits & 0x1F)) & 0xFFFFFFFFL);
                bufferPos += 1;
                validBits += 8;
            } else {
                if (validBits <= 0) {
                    throw new XmpException("InvalidCompressedData");
                }

                return;
            }

            // A 0xFF byte adds only 7 bits, so validBits is reduced by one after the usual 8.
            if (nextBits == 255L) {
                // The 0xFF's eighth bit stays just below the valid bits; the next byte is ORed
                // over it, its zero top bit leaving that 1, so the pair reads as 8 + 7 bits with
                // the stuffed zero dropped.
                --validBits;
            }

            // Stops once at least 24 bits are valid; each pass adds 7 or 8.
            if (validBits >= 24) {
                break;
            }
        }

        // Check markers in the buffer
        int searchPos = bufferPos;
        // Scans forward for the next 0xFF so the following fast-path fill stops before it.
        for (; searchPos < bufferEnd; searchPos += 1) {
            if ((buffer[searchPos] & 0xFF) == 255) {
                // Got it, set the limiting position
                limit = searchPos;
                return;
            }
        }

        // There are no markers in the buffer
        limit = searchPos;
    }

    @Override
    public void writeBlock(int blockId, byte[] block, int offset, int length, int flags) {
        // Do nothing
    }

    @Override
    public void writeIndex(RawFilter[] filters) {
        // components is null until this is called.
        this.components = filters;
    }

    @Override
    public void writeBlockAt(int blockId, byte[] block, int offset, int length, int flags) {
        // Requires writeIndex to have been called first; blockId indexes the array it supplied.
        components[blockId].readRow(block, offset, length, flags);
    }

    private RawFilter[] components;

    /**
     * Gets the number of bytes not used by the reader.
     */
    public int getBytesLeft() {
        int bits = validBits;
        int usedBytes = bufferPos;

        // Walks back over consumed bytes still held in the bit buffer and counts 7 bits for each
        // 0xFF byte, so that partly read bytes count as unconsumed.
        while (usedBytes > 0) {
            // A 0xFF byte contributed only 7 bits
            int nextByteSize = (buffer[usedBytes - 1] & 0xFF) == 0xFF ? 7 : 8;
            if (bits >= nextByteSize) {
                bits -= nextByteSize;
                usedBytes -= 1;
            } else {
                break;
            }
        }

        // Counts from the first byte whose bits are not all consumed.
        return bufferEnd - usedBytes;
    }

    /**
     * Reads only numBits bits from the stream.
     */
    public int readBits(int numBits) {
        if (validBits < numBits) {
            fillBuffer();
            if (validBits < numBits) {
                throw new XmpException("InvalidCompressedData");
            }
        }

        // numBits must be 1 to 31; a shift of 32 - numBits with numBits = 0 would not return zero.
        Logger2.require(numBits != 0 && numBits <= validBits, "Invalid number of bits for reading.");
        // We can't read 32 or more bits at once
        Logger2.require(numBits < 32, "Invalid number of bits for reading.");

        int result = (int) ((bitBuffer & 0xFFFFFFFFL) >> (32 - numBits));
        skipBits(numBits);

        return result;
    }

    public int peekByte() {
        if (validBits < 8) {
            fillBuffer();
        }

        return (int) ((bitBuffer & 0xFFFFFFFFL) >> 24);
    }

    public int readLeadingZeros() {
        if (validBits < 16) {
            fillBuffer();
        }

        long bits = bitBuffer;
        int leadingZeros = -1;
        // Only the first 16 bits are checked in the buffer; fillBuffer guarantees at least this
        // many only on the fast path.
        for (int i = 0; i < 16; i += 1) {
            // Stop at the first set bit
            bits = bits & 0xFFFFFFFFL;
            if ((bits & (1L << 31)) != 0) {
                leadingZeros = i;
                break;
            } else {
                // Shift the buffer one bit to the left
                bits = (bits << 1) & 0xFFFFFFFFL;
            }
        }

        if (leadingZeros >= 0) {
            // Consumes the one bit that ends the zeros as well.
            skipBits(leadingZeros + 1);
            return leadingZeros;
        } else {
            // Skip used leading zeros
            skipBits(15);
            leadingZeros = 15;

            // Continue counting leading zeros
            while (!readBit()) {
                leadingZeros += 1;
            }

            return leadingZeros;
        }
    }

    /**
     * Reads a bit from the stream.
     */
    public boolean readBit() {
        if (validBits <= 0) { // Refills the bit buffer if empty
            fillBuffer();
        }

        boolean result = ((bitBuffer & 0xFFFFFFFFL) & (1L << 31)) != 0;
        skipBits(1);

        return result;
    }

    public void skipBits(int numBits) {
        // Does not check numBits against validBits, so callers must not skip more bits than are
        // buffered.
        validBits -= numBits;
        // Masking with 0x1F means a skip of 32 would shift by 0; numBits must stay below 32.
        bitBuffer = ((bitBuffer & 0xFFFFFFFFL) << (numBits & 0x1F)) & 0xFFFFFFFFL;
    }

    @Override
    public void flush() {
        // The data must end right before a marker
        if ((buffer[bufferPos] & 0xFF) != (char) 0xff) {
            // If the next byte is not 0xFF, one bit is read, which may refill and advance
            // bufferPos, and the next byte must then be 0xFF.
            readBit();
            if ((buffer[bufferPos] & 0xFF) != (char) 0xff) {
                throw new XmpException("TooMuchCompressedData");
            }
        }

        // Any buffered bit still set means coded data remained before the marker.
        if ((bitBuffer & 0xFFFFFFFFL) != 0) {
            throw new XmpException("TooMuchCompressedData");
        }
    }
}
