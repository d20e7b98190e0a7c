package app.forms.core.drawing.common.sources;

import app.forms.document.text.fonts.opentype.BytesValue;
import app.forms.document.text.fonts.opentype.FontSource;
import app.forms.runtime.platform.io.AbstractStream;

/**
 * Font splitter: turns one font source into the sources of the faces it holds. A TrueType
 * collection ('ttcf') gives one stand-alone font per face, each rebuilt with its own table
 * directory; any other font gives its source back as the only one.
 */
public final class DivideByZeroException {

    public DivideByZeroException() {
    }

    public FontSource[] parse(FontSource source) {
        byte[] data = readAll(source.getFontSource());
        // The first four bytes, read big-endian, must be the 'ttcf' tag; 12 bytes covers the tag,
        // the version and the face count.
        if (data.length < 12 || readInt(data, 0) != 0x74746366) {
            return new FontSource[] { source };
        }
        int count = readInt(data, 8);
        FontSource[] faces = new FontSource[count];
        for (int face = 0; face < count; face++) {
            // The face offsets follow at byte 12, four bytes each, counted from the start of the
            // collection.
            faces[face] = new BytesValue(extractFace(data, readInt(data, 12 + 4 * face)));
        }
        return faces;
    }

    private static byte[] readAll(AbstractStream stream) {
        try {
            stream.seek(0L, 0);
            // The whole font is read into memory, so its length must fit in an int.
            byte[] data = new byte[(int) stream.getLength()];
            int done = 0;
            while (done < data.length) {
                int n = stream.read(data, done, data.length - done);
                // An early end stops reading, and the data is trimmed to what arrived.
                if (n <= 0) {
                    break;
                }
                done += n;
            }
            return done == data.length ? data : java.util.Arrays.copyOf(data, done);
        } finally {
            // The source stream is closed in every case, so it cannot be read again afterwards.
            stream.close();
        }
    }

    /** Copies the face's table directory and tables into a new font, tables 4-byte aligned. */
    private static byte[] extractFace(byte[] data, int offset) {
        // numTables sits 4 bytes into the offset table; each 16-byte record holds the tag,
        // checksum, offset and length.
        int numTables = readShort(data, offset + 4);
        int size = 12 + 16 * numTables;
        for (int i = 0; i < numTables; i++) {
            // Each table is padded up to a multiple of 4. For example, a length of 13 takes 16.
            size += (readInt(data, offset + 12 + 16 * i + 12) + 3) & ~3;
        }
        byte[] font = new byte[size];
        System.arraycopy(data, offset, font, 0, 12 + 16 * numTables);
        int position = 12 + 16 * numTables;
        for (int i = 0; i < numTables; i++) {
            int record = 12 + 16 * i;
            int tableOffset = readInt(data, offset + record + 8);
            int length = readInt(data, offset + record + 12);
            System.arraycopy(data, tableOffset, font, position, length);
            // Only the offset is rewritten to the table's new place; checksums are copied
            // unchanged.
            writeInt(font, record + 8, position);
            position += (length + 3) & ~3;
        }
        return font;
    }

    private static int readInt(byte[] b, int i) {
        return (b[i] & 0xFF) << 24 | (b[i + 1] & 0xFF) << 16 | (b[i + 2] & 0xFF) << 8 | (b[i + 3] & 0xFF);
    }

    private static int readShort(byte[] b, int i) {
        return (b[i] & 0xFF) << 8 | (b[i + 1] & 0xFF);
    }

    private static void writeInt(byte[] b, int i, int value) {
        b[i] = (byte) (value >>> 24);
        b[i + 1] = (byte) (value >>> 16);
        b[i + 2] = (byte) (value >>> 8);
        b[i + 3] = (byte) value;
    }
}
