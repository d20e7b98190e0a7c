package app.forms.fonts.core;

import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import app.forms.runtime.compat.system.text.Encoding;

/**
 * Implementation of ParserBase responsible for decoding the encrypted eexec section from Type1 fonts.
 */
class EexecDecoder extends ParserBase {

    private byte[] hexBuffer = new byte[2];
    private ByteWriter output;
    private byte[] decoded;
    private int skipCount;
    private int pendingCount;
    private Type1Cipher keyState;
    private ResizableList<Byte> headerBytes;

    /**
     * Creates a new instance of {@link EexecDecoder} initialized with the eexec start and end
     * patterns and the given parser as parent
     */
    public EexecDecoder(ParserContext format, ParserBase parent) {
        super(format, parent);

        // The marker may be followed by a newline, a CRLF, a lone CR or a space, so each form is
        // listed.
        startPatterns = new byte[][]{Encoding.getAscii().encodeString("currentfile eexec\n"),
                Encoding.getAscii().encodeString("currentfile eexec\r\n"),
                Encoding.getAscii().encodeString("currentfile eexec\r"),
                Encoding.getAscii().encodeString("currentfile eexec ")
        };

        endPatterns = new byte[][]{Encoding.getAscii().encodeString("0000000000000000000")};

        headerBytes = new ResizableList<Byte>(6);

    }

    /**
     * Decodes the byte at the specified index. In hex format two hex digits are combined into one byte;
     * otherwise a six byte segment header (0x80, type 1 or 2, four byte little-endian length) is read
     * before the segment bytes are decrypted.
     */
    @Override
    protected final void onAdvance(int index) {

        byte plainByte = bytes[index];

        boolean noDecrypt;

        noDecrypt = true;

        if (output == null) {

            // Hex input yields one byte per two digits, so the writer is sized from the remaining
            // length.
            output = getParser().isLongFormat() ? new ByteWriter(bytes.length - (index / 2)) : new ByteWriter(bytes.length - index);

        }

        if (getParser().isLongFormat()) {
            boolean hexByte;
            byte[] refByte = new byte[]{0};

            hexByte = false;

            refByte[0] = bytes[index];

            // Maps ASCII '0'-'9', 'A'-'F' and 'a'-'f' to 0..15; any other byte, such as
            // whitespace, is skipped without resetting pendingCount.
            if (refByte[0] >= 48 && refByte[0] <= 57) {
                refByte[0] = (byte) (refByte[0] - 48);
                hexByte = true;
            } else if (refByte[0] >= 65 && refByte[0] <= 70) {
                refByte[0] = (byte) (refByte[0] - 55);
                hexByte = true;
            } else if (refByte[0] >= 97 && refByte[0] <= 102) {
                refByte[0] = (byte) (refByte[0] - 87);
                hexByte = true;
            }

            if (hexByte) {
                hexBuffer[pendingCount] = refByte[0];
                ++pendingCount;

                if (pendingCount >= 2) {

                    // High nibble first; digits "4" and "F" give 4 * 16 + 15 = 79.
                    int hexValue = (int) (hexBuffer[0]) * 16;
                    hexValue += (int) hexBuffer[1];

                    plainByte = (byte) hexValue;

                    pendingCount = 0;
                    noDecrypt = false;
                }
            }
        } else {

            // While skipCount is positive the byte belongs to a segment body and is decrypted.
            if (skipCount > 0) {
                noDecrypt = false;
            } else {

                if (headerBytes.size() == 0) {

                    // A segment header must start with 0x80; otherwise skipCount is set so high
                    // that every later byte is decrypted.
                    if (((int) bytes[index] & 0xFF) != 128) {
                        /* invalid byte */
                        skipCount = Integer.MAX_VALUE;
                        noDecrypt = false;
                    }

                } else if (headerBytes.size() == 1) {

                    if (bytes[index] != 2 && bytes[index] != 1) {
                        /* invalid byte */
                        skipCount = Integer.MAX_VALUE;
                        noDecrypt = false;
                    }

                }

                // The first six header bytes are collected; bytes 2..5 hold the length in
                // little-endian order.
                headerBytes.add4(bytes[index]);

                if (headerBytes.size() == 6) {
                    // Header bytes 80 01 10 00 00 00 give skipCount 0x10 = 16.
                    skipCount = (headerBytes.get(5) & 0xFF) << 24;
                    skipCount += (headerBytes.get(4) & 0xFF) << 16;
                    skipCount += (headerBytes.get(3) & 0xFF) << 8;
                    skipCount += headerBytes.get(2) & 0xFF;
                    headerBytes.clear();
                }

            }
        }

        if (!noDecrypt) {

            output.writeByte(keyState.encrypt(plainByte));

            if (!getParser().isLongFormat()) {
                // Counts the body down so the next byte after it is read as a new header.
                --skipCount;
            }

        }

        super.onAdvance(index);
    }

    /**
     * Resets the decoder to its initial state
     */
    @Override
    public final void reset() {
        // Nothing reads a fresh key state here; reset must run before the first decode.
        keyState = new Type1Cipher(0);
        skipCount = 0;
        output = null;
        super.reset();
    }

    /**
     * Copies the written bytes into the decoded result and releases the writer
     */
    @Override
    protected final void notifyListener() {

        // Only the written part of the buffer is kept, sized by the writer position.
        decoded = new byte[output.getPosition()];

        ArrayBase.copyRange(ArrayBase.asArray(output.getBuffer()), 0,
                ArrayBase.asArray(decoded), 0, output.getPosition());

        output = null;

        super.notifyListener();

    }

    /**
     * Returns the sequence of bytes decoded between the eexec start and end markers
     */
    public final byte[] getDecoded() {
        return decoded;
    }

}
