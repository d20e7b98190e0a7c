package com.lanvitec.engine.internal.formats.core.wmf;

import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.media.imaging.core.errors.ImagingException;

/**
 * Class for reading WMF16 header.
 */
public final class Wmf16HeaderReader extends WmfHeaderReader {

    /**
     * Reads the metafile header from the data array.
     * 
     * @param data
     *            the data array
     * @param offset offset
     * @return number of read bytes
     * @throws ImagingException
     *             in case of invalid format exception
     */
    @Override
    public final int read(final byte[] data, int offset) throws ImagingException {
        headerSize = ByteCodec.readShort(data, offset);
        offset += 2;

        // The header size must lie in 1..8; anything else rejects the header.
        if (headerSize <= 0 || headerSize > 8) {
            throw new ImagingException("Error reading WMFClipboard16Metaheader.");
        }

        maxRecordSize = ByteCodec.readShort(data, offset);
        offset += 2;

        if (maxRecordSize <= 0) {
            throw new ImagingException("Error reading WMFClipboard16Metaheader.");
        }
        objectCount = ByteCodec.readShort(data, offset);
        offset += 2;

        // Zero or negative counts are rejected; the parameter count below is never checked.
        if (objectCount <= 0) {
            throw new ImagingException("Error reading WMFClipboard16Metaheader.");
        }
        parameterCount = ByteCodec.readShort(data, offset);
        // Always reports 8 bytes, four 2-byte fields, whatever headerSize says.
        return 8;
    }
}
