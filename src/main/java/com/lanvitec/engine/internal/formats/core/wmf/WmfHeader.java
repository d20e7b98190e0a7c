package com.lanvitec.engine.internal.formats.core.wmf;

import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.media.imaging.core.errors.ImagingException;

/**
 * Helper class for reading/writing the header of WMF file.
 */
public final class WmfHeader {

    /**
     * File type.
     */
    private short type;

    /**
     * Version.
     */
    private short version;

    /**
     * Total size of the metafile.
     */
    private int size;

    /**
     * The number of objects.
     */
    private short objectCount;

    /**
     * Max record's size.
     */
    private int maxRecord;

    /**
     * Extra data
     */
    private byte[] extraData;

    /**
     * Instantiates a new wMF header.
     */
    public WmfHeader() {
        super();
        // Defaults used by write when read has not been called: type 1 and version 0x0300.
        type = (short) 0x0001;
        version = (short) 0x0300;
    }

    /**
     * Sets the total size of the meta file.
     * 
     * @param value
     *            the new value
     */
    public final void setSize(final int value) {
        size = value;
    }

    /**
     * Gets the length of the header.
     * 
     * @return the length of the header
     */
    public final int getLength() {
        // The base header is 18 bytes (9 words); any extra data read from the file is added on
        // top.
        int result = 18;

        if (null != extraData) {
            result += extraData.length;
        }
        return result;
    }

    /**
     * Reads the meta file header from the data array.
     * 
     * @param data
     *            the data array
     * @param offset offset
     * @return integer num bytes read
     * @throws ImagingException in case of invalid format exception
     */
    public final int read(final byte[] data, int offset) throws ImagingException {
        final int start = offset;
        type = ByteCodec.readShort(data, offset);
        offset += 2;

        // Only type 1 or 2 is accepted.
        if (type <= 0 || type > 2) {
            throw new ImagingException("Error reading WMFHeader.");
        }
        short headerSize = ByteCodec.readShort(data, offset);
        offset += 2;

        // The header size is in 16-bit words and must cover at least the 9-word base header.
        if (headerSize < 9) {
            throw new ImagingException("Error reading WMFHeader.");
        }
        version = ByteCodec.readShort(data, offset);
        offset += 2;
        size = ByteCodec.readInt(data, offset);
        offset += 4;
        objectCount = ByteCodec.readShort(data, offset);
        offset += 2;
        maxRecord = ByteCodec.readInt(data, offset);
        offset += 4;
        // Skips the 2-byte parameter count, which is not stored.
        offset += 2;

        // Converts words to bytes, e.g. headerSize 11 gives 22 bytes: 18 base bytes plus 4 kept as
        // extraData.
        int length = headerSize * 2;

        // extraData is only set when the declared size is larger than the base header; otherwise
        // it keeps its earlier value.
        if ((offset - start) < length) {
            extraData = new byte[length - offset + start];
            System.arraycopy(data, offset, extraData, 0, extraData.length);
        }
        // Returns the declared header length, not the number of bytes parsed.
        return length;
    }

    /**
     * Gets the size of the WMF header
     * 
     * @return short header size in Words (16 bits)
     */
    public final short getHeaderSize() {
        int result = 9;

        if (null != extraData) {
            // An odd extraData length loses its last byte in the word count.
            result += extraData.length / 2;
        }
        return (short) result;
    }

    /**
     * Writes the WMF header info to the data array.
     * 
     * @param data the data array
     * @param offset offset
     * @return the offset after the written bytes
     */
    public final int write(final byte[] data, int offset) {

        ByteCodec.putShort(data, offset, type);
        offset += 2;
        // The header size is written from extraData, so it stays in step with getLength.
        ByteCodec.putShort(data, offset, getHeaderSize());
        offset += 2;
        ByteCodec.putShort(data, offset, version);
        offset += 2;
        ByteCodec.putInt(data, offset, size);
        offset += 4;
        ByteCodec.putShort(data, offset, objectCount);
        offset += 2;
        ByteCodec.putInt(data, offset, maxRecord);
        offset += 4;

        // The parameter count is always written as zero.
        short parameterCount = 0;
        ByteCodec.putShort(data, offset, parameterCount);
        offset += 2;

        // extraData is copied back unchanged, so a header that was read can be written out again
        // with the same length.
        if (null != extraData) {
            System.arraycopy(extraData, 0, data, offset, extraData.length);
            offset += extraData.length;
        }
        return offset;
    }

    /**
     * Gets the total size of the metafile.
     *
     * @return the total size of the metafile
     */
    public final int getSize() {
        return size;
    }

    /**
     * Sets the number of objects.
     *
     * @param value the value for the number of objects
     */
    public final void setObjectCount(final short value) {
        objectCount = value;
    }

    /**
     * Sets the max record's size.
     *
     * @param value the value for the max record's size
     */
    public final void setMaxRecord(final int value) {
        maxRecord = value;
    }
}
