/*
 * Wraps a byte array as a font source. It opens the array as a byte-array stream and reports
 * itself enabled only when the array is non-null. Equality and hashing go by array content.
 */
package app.forms.imaging.formats.core.filters;

import app.forms.document.text.fonts.opentype.FontSource;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.ByteArraySource;

import java.util.Arrays;

public class RawFilter extends FontSource {

    private final byte[] bytes;

    public RawFilter(byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * Returns the held array itself; the constructor stores the caller's array uncopied, so later
     * changes to it alter equals and hashCode.
     */
    public final byte[] getBytes() {
        return bytes;
    }

    @Override
    public AbstractStream getFontSource() {
        return new ByteArraySource(getBytes());
    }

    @Override
    public boolean isEnabled() {
        return getBytes() != null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class match means an instance of a subclass never equals a RawFilter.
        if (o == null || RawFilter.class != o.getClass()) return false;
        RawFilter altScheme = (RawFilter) o;
        return Arrays.equals(bytes, altScheme.bytes);
    }

    @Override
    public int hashCode() {
        // A null array hashes to 0, consistent with Arrays.equals treating two null arrays as
        // equal.
        return bytes != null ? Arrays.hashCode(bytes) : 0;
    }
}
