/*
 * Holds header fields and data bytes and reports two sizes: 18 bytes plus the data length, or 9
 * words plus half the data length, so 5 data bytes add 2 words.
 */
package app.forms.graphics.metafile;

final class DibPayload {
    int handle;
    int maxRecord;
    short fileType = 1;
    short dsVersion = 768;
    short count;
    byte[] data;

    final int getByteSize() {
        int length = data != null ? data.length : 0;
        return 18 + length;
    }

    final short getHeaderSize() {
        int dataWords = data != null ? data.length / 2 : 0;
        return (short) (9 + dataWords);
    }
}
