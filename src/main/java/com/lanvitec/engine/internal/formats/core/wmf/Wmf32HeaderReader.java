package com.lanvitec.engine.internal.formats.core.wmf;

import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.media.imaging.core.errors.ImagingException;

/**
 * Class for reading WMF32 header.
 */
public final class Wmf32HeaderReader extends WmfHeaderReader {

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
        headerSize = ByteCodec.readInt(data, offset);
        offset += 4;

        // Same 1..8 range as the 16-bit reader, but the field here is 4 bytes wide.
        if (headerSize <= 0 || headerSize > 8) {
            throw new ImagingException("Error reading WMFClipboard32Metaheader.");
        }
        maxRecordSize = ByteCodec.readInt(data, offset);
        offset += 4;

        if (maxRecordSize <= 0) {
            throw new ImagingException("Error reading WMFClipboard32Metaheader.");
        }
        objectCount = ByteCodec.readInt(data, offset);
        offset += 4;

        // Zero or negative counts are rejected; the parameter count below is never checked.
        if (objectCount <= 0) {
            throw new ImagingException("Error reading WMFClipboard32Metaheader.");
        }
        parameterCount = ByteCodec.readInt(data, offset);
        // Always reports 16 bytes, four 4-byte fields, whatever headerSize says.
        return 16;
    }
}
