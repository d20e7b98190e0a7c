/*
 * Resource with id 0x0415 holding a text string that PsdIo writes as length-prefixed Unicode.
 */
package app.forms.core.imaging.resources;

import app.forms.graphics.nodes.Size;
import app.imaging.psd.internal.engine.core.text.PsdIo;
import app.forms.psd.Visitable.Resource;
import app.forms.imaging.core.PixelStreamWrapper;

public final class StringField extends Resource {
    // Fields
    private String text;

    /** Default constructor. */
    public StringField() { setId((short) 0x0415); }

    @Override
    public final int getDataSize() { return PsdIo.unicodeLength(text); }

    public final void setText(String text) { this.text = text; }

    @Override
    protected final void writeBody(PixelStreamWrapper writer) {
        PsdIo.writeUnicodeWithLength(writer, text);
    }
}
