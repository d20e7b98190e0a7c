package app.forms.core.rendering.base.fonts;

import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.ByteArraySource;
import java.util.Base64;

/**
 * A font registered by name with its file given as base64 text; its tables are read from the
 * decoded bytes.
 */
public class Base64FontSource extends GlyphSource {
    private String name;
    private String data;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public AbstractStream getTable() {
        // The MIME decoder skips line breaks and other characters outside the base64 alphabet, so
        // wrapped text decodes. Each call builds a new stream from the text.
        return new ByteArraySource(Base64.getMimeDecoder().decode(data));
    }

    @Override
    public boolean hasGlyphs() {
        // Null data and empty data both count as having no font file.
        return data != null && !data.isEmpty();
    }
}
