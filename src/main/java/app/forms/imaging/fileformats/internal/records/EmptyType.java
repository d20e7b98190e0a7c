/*
 * Value record with no payload: writing returns the offset it was given, the data size is zero and
 * reading leaves everything untouched.
 */
package app.forms.imaging.fileformats.internal.records;

import app.forms.media.imaging.core.errors.ImagingException;

import java.io.IOException;

public abstract class EmptyType extends ValueType {
    @Override
    public int readChunk(byte[] array, final int remaining) { return remaining; }

    @Override
    public int getDataSize() { return 0; }

    @Override
    public void read(byte[] array, final int offset, int length)
            throws ImagingException, IOException {
    }
}
