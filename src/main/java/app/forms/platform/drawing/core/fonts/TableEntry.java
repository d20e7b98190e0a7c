/*
 * Describes one table-directory entry: its tag, its offset and length within the font input, and
 * the table's bytes once they are set.
 */
package app.forms.platform.drawing.core.fonts;

import app.forms.runtime.compat.system.text.Encoding;
import app.forms.common.runtime.interop.system.core.ByteConverter;

public class TableEntry {
    private long offset;
    private long length;
    private String tag;
    private byte[] data;

    public TableEntry(byte[] data, long offset, long length) {
        ByteConverter.readUnsignedInt(data, 0);
        // The tag is decoded as ASCII from the whole array, which FontReader passes as the 4 tag
        // bytes.
        this.tag = Encoding.getAscii().getString(data);
        this.offset = offset;
        this.length = length;
    }

    public String getTag() {
        return tag;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    /**
     * Does nothing here; NameTable overrides it to decode its bytes.
     */
    public void parse() {

    }

    public long getLength() {
        return length;
    }

    public long getOffset() {
        return offset;
    }

    public byte[] getData() {
        return data;
    }
}
