package app.forms.dicom.parser.core.syntax;

import app.forms.runtime.compat.system.text.Encoding;
import app.forms.runtime.system.core.convert.ByteStream;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.platform.io.AbstractStream;

/**
 * Little-endian implementation of the ValueReader interface for input streams.
 */
public class StreamValueReader implements ValueReader {
    /**
     * Scratch buffer for 2- and 4-byte number reading.
     */
    private byte[] buf = new byte[4];

    /**
     * Converts bytes to int in little-endian byte order from
     * bytes array, using selected number of bytes (2 or 4).
     *
     * @param bytes
     *            bytes array.
     * @param length
     *            number of bytes to use.
     * @return resulting number.
     */
    @Override
    public int bytesToInt(byte[] bytes, int length) {
            // Any length other than 2 reads four bytes.
            if (length == 2) {
                return ((bytes[3] & 0xff) << 8) + (bytes[2] & 0xff);
            } else {
                return ((bytes[3] & 0xff) << 24) +
                        ((bytes[2] & 0xff) << 16) + ((bytes[1] & 0xff) << 8) +
                        (bytes[0] & 0xff);
            }

    }

    /**
     * Reads single byte from the stream.
     *
     * @param src
     *            The source input stream.
     * @return value read.
     */
    @Override
    public byte readByte(AbstractStream src) {
        return (byte) src.readByte();
    }

    /**
     * Reads 4 bytes from the stream and converts them to int in little-endian
     * byte order.
     *
     * @param src
     *            The source input stream.
     * @return value read.
     */
    @Override
    public int readInt(AbstractStream src) {
        // buf is shared scratch space, so one instance must not be used by several threads at
        // once.
        src.read(buf, 0, 4);
        // Little-endian order: bytes 01 00 00 00 give 1. A last byte of 0x80 or more gives a
        // negative int.
        return ((buf[3] & 0xff) << 24) + ((buf[2] & 0xff) << 16) +
                ((buf[1] & 0xff) << 8) + (buf[0] & 0xff);
    }

    /**
     * Reads 2 bytes from the stream and converts them to unsigned 16 bit int in
     * little-endian byte order.
     *
     * @param src
     *            The source input stream.
     * @return value read.
     */
    @Override
    public int readUnsignedShort(AbstractStream src) {
        src.read(buf, 0, 2);
        // The result is always in 0..65535; bytes 34 12 give 0x1234.
        return ((buf[1] & 0xff) << 8) + (buf[0] & 0xff);
    }

    /**
     * Reads the given number of bytes as 16-bit values and keeps the high byte
     * of each. For an odd length the bytes are consumed and {@code null} is
     * returned.
     *
     * @param length
     *            the number of bytes to read.
     * @param src
     *            The source input stream.
     * @return byte array, or {@code null} for an odd length.
     */
    @Override
    public byte[] readSwappedBytes(int length, AbstractStream src) {
        // An odd length is still consumed so the stream stays positioned at the next value.
        if ((length & 1) != 0) {
            readString(length, src);
            return null;
        }
        byte[] result = new byte[length / 2];
        for (int i = 0; i < result.length; i++) {
            // Shifting right by 8 keeps the second byte read from each pair.
            result[i] = ByteStream.toByteChecked(readUnsignedShort(src) >> 8);
        }
        return result;
    }

    /**
     * Reads string from the stream, removing NUL characters.
     *
     * @param length
     *            length of the string to read.
     * @param src
     *            The source input stream.
     * @return The read string.
     */
    @Override
    public String readString(int length, AbstractStream src) {
        // This local array shadows the field, so any length can be read without touching the
        // 4-byte scratch buffer.
        byte[] buf = new byte[length];
        src.read(buf, 0, length);
        // NUL characters are removed anywhere in the string, not just at the end.
        return StringUtils2.replace(Encoding.getAscii().decodeBytes(buf, 0, buf.length),
                "\0", StringUtils2.EMPTY);
    }
}
