/*
 * A fixed-size byte array that append fills from front to back, returning true once the array is
 * exactly full.
 */
package app.forms.graphics.vector.format.records;

import app.forms.platform.drawing.core.fonterrors.FontException;

public final class ByteBuffer2 {
    private final byte[] data;
    private int position;

    public ByteBuffer2(int length) {
        data = new byte[length];
        position = 0;
    }

    public final boolean append(byte[] bytes) {
        // This check runs first, so once the buffer is full even an empty array throws. For
        // example, with length 8, appending 5 bytes returns false and then appending 3 returns
        // true.
        if (position >= data.length) {
            throw new FontException("Buffer is filled yet.");
        }
        // The input is rejected before anything is copied, so position stays where it was.
        if (bytes.length + position > data.length) {
            throw new FontException("Too much data.");
        }
        System.arraycopy(bytes, 0, data, position, bytes.length);
        position += bytes.length;
        return position == data.length;
    }

    public final byte[] getBuffer() {
        // Returns the internal array itself, so changes made through it show up here.
        return data;
    }

}
