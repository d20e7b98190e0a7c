package com.lanvitec.engine.internal.formats.core.wmf;

import app.forms.graphics.nodes.Size;
import app.forms.media.imaging.core.errors.ImagingException;

/**
 * Class for reading WMF header.
 */
public abstract class WmfHeaderReader {

    /**
     * Number of objects in the metafile.
     */
    int objectCount;

    /**
     * Size of the largest record.
     */
    int maxRecordSize;

    /**
     * The size of the header.
     */
    int headerSize;

    /**
     * Number of parameters.
     */
    int parameterCount;

    /**
     * Gets max record's size.
     *
     * @return the max record's size
     */
    public int getMaxRecordSize() {
        // These fields are package-private and set only by subclass read methods; they stay zero
        // until a read succeeds.
        return maxRecordSize;
    }

    /**
     * Gets the size of the header.
     *
     * @return the size of the header
     */
    public int getHeaderSize() {
        return headerSize;
    }

    /**
     * Reads the metafile header from the data array.
     *
     * @param data   the data array
     * @param offset offset
     * @return number of read bytes
     * @throws ImagingException
     *          in case of invalid format exception
     */
    public abstract int read(byte[] data, int offset) throws ImagingException;

    /**
     * Gets the number of objects in the metafile.
     *
     * @return the number of objects in the metafile
     */
    public int getObjectCount() {
        // Stays zero if read threw before reaching the object count.
        return objectCount;
    }
}
