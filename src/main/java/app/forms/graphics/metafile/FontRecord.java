/*
 * Parses, stores and re-emits one font record in a metafile: read decodes a fixed 18-byte header
 * plus a 32-byte face name into a CacheKey and also keeps a copy of the record's bytes, render
 * registers a WmfFont built from that key, and write replays the saved bytes or else rebuilds the
 * layout from the key. Either read must run or font must be assigned before render or write is
 * used, since both dereference font.
 */
package app.forms.graphics.metafile;

import app.lib.graphics.imaging.core.formats.metafile.WmfImage;
import app.forms.core.exceptions.SyncException;

final class FontRecord extends AbstractRecord2 {

    @Override
    public final void read(byte[] b, int offset, int size) throws SyncException {
        // Kept so the full record, not just the parsed fields, can be copied into rawData at the
        // end.
        final int start = offset;
        font = new CacheKey();
        font.top = EmfMetafileReader.readShort(b, offset);
        offset += 2;
        font.width = EmfMetafileReader.readShort(b, offset);
        offset += 2;
        // size and left share one value; the short after it is skipped
        font.size = font.left = EmfMetafileReader.readShort(b, offset);
        offset += 4;
        font.fontWeight = EmfMetafileReader.readShort(b, offset);
        offset += 2;
        font.align = b[offset++];
        font.strike = b[offset++];
        font.weight = b[offset++];
        font.underline = b[offset++];
        font.shadow = b[offset++];
        font.flags = b[offset++];
        font.italic = b[offset++];
        font.kerning = b[offset++];
        // The name field is always 32 bytes, starting 18 bytes into the record.
        char[] name = new char[32];
        int i, j;
        for (i = 0, j = offset; i < 32; i++, j++) {

            final int ch = b[j];

            // a negative byte means the name is kept as raw bytes
            if (ch < 0) {
                name = null;
                break;
            }

            name[i] = (char) ch;
            if ('\0' == name[i]) {
                break;
            }
        }

        // Raw path: keeps the bytes up to the first zero, or all 32 if none is zero.
        if (null == name) {

            for (i = 0; i < 32; i++) {
                if (0 == b[offset + i]) {
                    break;
                }
            }

            font.bytes = new byte[i];

            for (i = 0; i < font.bytes.length; i++) {
                font.bytes[i] = b[offset + i];
            }
        } else {

            for (i = 0; i < 32; i++) {
                if ('\0' == name[i]) {
                    break;
                }
            }

            // Trims at the terminator, e.g. bytes 'A','r','i','a','l',0 give i = 5 and text
            // "Arial"; with no zero in the field the full 32 chars are kept.
            if (i < 32) {
                final char[] na = new char[i];
                System.arraycopy(name, 0, na, 0, i);
                name = na;
            }

            font.text = new String(name);
        }

        // size bytes from the record start are copied, so write can later reproduce the input
        // exactly.
        rawData = new byte[size];
        System.arraycopy(b, start, rawData, 0, size);
    }

    @Override
    public final void render(RenderContext g, WmfImage record, int i) throws SyncException {
        g.addObject(new WmfFont(g, font));
        super.render(g, record, i);
    }

    @Override
    public final short getRecordType() {
        return 763;
    }

    @Override
    protected final int getDataSize() {
        // 50 = 18 header bytes + 32 name bytes, the size write produces when it rebuilds the
        // record.
        return null != rawData ? rawData.length : 50;
    }

    CacheKey font;

    @Override
    protected final Object clone() {
        FontRecord clone = new FontRecord();

        // The clone refers to the same CacheKey and rawData array as this record.
        clone.font = font;

        clone.rawData = rawData;
        return clone;
    }

    private byte[] rawData;

    @Override
    public final int write(byte[] b, int offset) {
        if (null != rawData) {
            System.arraycopy(rawData, 0, b, offset, rawData.length);
            offset += rawData.length;
            return offset;
        }

        EmfMetafileReader.putShort(b, offset, (short) font.top);
        offset += 2;
        EmfMetafileReader.putShort(b, offset, (short) font.width);
        offset += 2;
        // size and left are written as two separate shorts, filling the 4 bytes that read consumed
        // for one value.
        EmfMetafileReader.putShort(b, offset, (short) font.size);
        offset += 2;
        EmfMetafileReader.putShort(b, offset, (short) font.left);
        offset += 2;
        EmfMetafileReader.putShort(b, offset, (short) font.fontWeight);
        offset += 2;
        b[offset++] = font.align;
        b[offset++] = font.strike;
        b[offset++] = font.weight;
        b[offset++] = font.underline;
        b[offset++] = font.shadow;
        b[offset++] = font.flags;
        b[offset++] = font.italic;
        b[offset++] = font.kerning;

        int i;

        if (null != font.bytes) {
            System.arraycopy(font.bytes, 0, b, offset, font.bytes.length);
        } else {

            // Each char keeps only its low 8 bits, and at most 32 are written.
            for (i = 0; i < Math.min(font.text.length(), 32); i++) {
                b[i + offset] = (byte) font.text.charAt(i);
            }

            if (i < 32) {
                b[i + offset] = 0;
            }
        }

        // Advances past the whole 32-byte name field, however many bytes were written into it.
        offset += 32;
        return offset;
    }
}
