package app.forms.dicom.parser.core.syntax;

import app.forms.runtime.platform.io.AbstractStream;

/**
 * The interface for classes capable of reading given data types from the stream
 * by using selected encoding.
 */
public interface ValueReader {

    /**
     * Converts bytes to int in the selected byte order (big / little endian) from
     * bytes array, using selected number of bytes (2 or 4).
     *
     * @param bytes
     *            bytes array.
     * @param length
     *            number of bytes to use.
     * @return resulting number.
     */
    public int bytesToInt(byte[] bytes, int length);

    /**
     * Reads single byte from the stream.
     *
     * @param src
     *            The source input stream.
     * @return value read.
     */
    public byte readByte(AbstractStream src);

    /**
     * Reads 4 bytes from the stream and converts them to int in the selected byte
     * order (big / little endian).
     *
     * @param src
     *            The source input stream.
     * @return value read.
     */
    public int readInt(AbstractStream src);

    /**
     * Reads 2 bytes from the stream and converts them to unsigned 16 bit int in the
     * selected byte order (big / little endian).
     *
     * @param src
     *            The source input stream.
     * @return value read.
     */
    public int readUnsignedShort(AbstractStream src);

    /**
     * Reads the given number of bytes as 16-bit values and keeps one byte of
     * each.
     *
     * @param length
     *            the number of bytes to read.
     * @param src
     *            The source input stream.
     * @return byte array.
     */
    public byte[] readSwappedBytes(int length, AbstractStream src);

    /**
     * Reads string from the stream.
     *
     * @param length
     *            length of the string to read.
     * @param src
     *            The source input stream.
     * @return The read string.
     */
    public String readString(int length, AbstractStream src);
}
