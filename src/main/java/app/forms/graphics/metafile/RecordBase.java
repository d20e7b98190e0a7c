/*
 * Shared fields for metafile records (raw bytes, text, bounds, origin, an index array and a count)
 * plus a helper that copies a byte range; the constructor leaves text and data null.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import java.awt.Point;
import java.awt.Rectangle;

abstract class RecordBase {

    byte[] data;

    String text;

    Rectangle bounds;

    Point origin;

    int[] indices;

    int count;

    protected static byte[] copyBytes(byte[] src, int srcIndex, int length) throws SyncException {
        // Copies length bytes from srcIndex; a range past the end of src throws
        // ArrayIndexOutOfBoundsException, and length 0 yields an empty array.
        byte[] result = new byte[length];
        for (int i = 0, ia = srcIndex; i < length; i++, ia++) {
            result[i] = src[ia];
        }
        return result;
    }

    RecordBase() {
        this.text = null;
        this.data = null;
    }
}
