package app.forms.core.imaging.internal.common.jpeg;

/**
 * Row access to one decoded plane: readRow takes a caller's row into the plane, writeRow gives a
 * plane row out to the caller; each call moves to the next row.
 */
public interface RawFilter {
    void readRow(byte[] row, int rowOffset, int width, int flags);

    void writeRow(byte[] row, int rowOffset, int width, int flags);
}
