/*
 * Holds font bytes as a glyph source, serving them through a new ByteArraySource on each getTable
 * call.
 */
package app.forms.core.rendering.base.fonts;

import app.forms.runtime.platform.io.ByteArraySource;

public class ByteArrayData extends GlyphSource {
    private final byte[] data;

    public ByteArrayData(byte[] data) {
        this.data = data;
    }

    public byte[] getBytes() {
        return data;
    }

    @Override
    public app.forms.runtime.platform.io.AbstractStream getTable() {
        return new app.forms.runtime.platform.io.ByteArraySource(getBytes());
    }

    @Override
    public boolean hasGlyphs() {
        // A non-null but empty array still reports glyphs.
        return (getBytes() != null);
    }
}
