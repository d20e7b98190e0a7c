/*
 * Turns a byte array into a String either through a Charset or through a per-byte character table,
 * depending on which constructor was used; decode uses the Charset whenever one is set.
 */
package app.forms.graphics.format.common.util;

import app.forms.media.imaging.core.errors.ImagingException;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class TextDecoder {
    private Charset charset = null;
    private char[] table = null;
    private int mode = 1;

    public TextDecoder(Charset cs) throws ImagingException {
        charset = cs;
    }

    public TextDecoder(char[] table) throws ImagingException {
        this.table = table;
    }

    public void setMode(int val) {
        mode = val;
    }

    public int getMode() {
        return mode;
    }

    public String decode(byte[] data) {
        if (null != this.charset)
            return this.charset.decode(ByteBuffer.wrap(data, 0, data.length)).toString();
        char[] result = new char[data.length];
        for (int i = 0, len = data.length; i < len; i++) {
            // Masking with 0xFF turns the signed byte into an index 0..255, so byte -1 reads
            // table[255]; the table needs an entry for every byte value that occurs.
            result[i] = table[0x00FF & data[i]];
        }
        return new String(result);
    }
}
