package lib.pdf.engine.core.ascii85;

import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.runtime.core.system.BaseException;
import lib.pdf.engine.core.filters.Filter;

/**
 * The ASCII85Decode filter: every five characters '!'..'u' stand for four bytes in base 85, 'z'
 * for four zero bytes, white space is skipped and "~>" ends the data. A last group of n characters
 * (2 to 4) gives n - 1 bytes. This filter takes no parameters.
 */
public final class Ascii85Decoder implements Filter {
    @Override
    public final int getType() {
        return 4;
    }

    @Override
    public final void decode(AbstractStream src, AbstractStream dest, int index, Object... params) {
        // Both streams are read and written from the start, wherever they stood.
        src.seek(0L, 0);
        dest.seek(0L, 0);
        long value = 0;
        int count = 0;
        int c;
        while ((c = src.readByte()) != -1) {
            // The '~' alone ends the data, and whatever follows it is ignored.
            if (c == '~') {
                break; // "~>" end-of-data marker
            }
            if (c == ' ' || c == '\t' || c == '\r' || c == '\n' || c == '\f' || c == 0) {
                continue;
            }
            // 'z' means four zero bytes only at the start of a group. Inside a group it fails the
            // range check below.
            if (c == 'z' && count == 0) {
                for (int i = 0; i < 4; i++) {
                    dest.writeByte((byte) 0);
                }
                continue;
            }
            if (c < '!' || c > 'u') {
                throw new BaseException("Illegal character in ASCII85 data: " + c);
            }
            // Five digits reach at most 85^5 - 1, which fits in a long. writeGroup keeps only the
            // low 32 bits.
            value = value * 85 + (c - '!');
            if (++count == 5) {
                writeGroup(dest, value, 4);
                value = 0;
                count = 0;
            }
        }
        // One leftover character cannot encode a byte, so it is an error.
        if (count == 1) {
            throw new BaseException("ASCII85 data ends with a single character group");
        }
        if (count > 1) {
            // Pad the partial group with 'u' (84) and keep count - 1 bytes.
            for (int i = count; i < 5; i++) {
                value = value * 85 + 84;
            }
            writeGroup(dest, value, count - 1);
        }
    }

    private static void writeGroup(AbstractStream dest, long value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            // Big-endian: the first byte comes from bits 24 to 31.
            dest.writeByte((byte) (value >>> (24 - 8 * i)));
        }
    }
}
