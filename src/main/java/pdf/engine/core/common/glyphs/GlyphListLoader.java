package pdf.engine.core.common.glyphs;

import app.forms.runtime.core.system.GlyphNames;
import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.runtime.platform.io.StreamReader;
import app.forms.runtime.clr.system.reflection.ResourceLoader;
import app.forms.text.core.CharsetErrors.util.regex.RegexMatch;
import app.forms.text.core.CharsetErrors.util.regex.RegexPattern;
import app.forms.port.system.core.io.FileSystem;
import pdf.core.document.CharClassifier;
import font.encoding.GlyphEncoding;

/**
 * Subclasses pass a resource name; the whole list is read eagerly in the constructor, so
 * construction fails if the resource is missing.
 */
public abstract class GlyphListLoader {
    private RegexPattern linePattern;

    private GlyphEncoding zapfDingbats;

    /**
     * Initializes a new instance of the
     * GlyphListLoader class.
     *
     * @param resourceName Name of the resource.
     */
    public GlyphListLoader(String resourceName) {
        // Group 1 is the hex code and group 4 the glyph name; lines that do not match, such as
        // headers, are skipped.
        linePattern = new RegexPattern("([\\d\\w]+)\\s+([\\d\\w]+)\\s+(#.+#)\\s+([\\w\\d]+)");
        zapfDingbats = new GlyphEncoding();
        loadGlyphList(resourceName);
    }

    /**
     * Loads the glyph list.
     *
     * @param resourceName Name of the resource.
     */
    private void loadGlyphList(String resourceName) {
        String fullPathname = FileSystem.combine("com/aspose/pdf/engine/commondata/text/encoding/unicodelists/", resourceName);
        AbstractStream stream = ResourceLoader.getInstance().loadResource(fullPathname);
        try {
            StreamReader reader = new StreamReader(app.forms.runtime.platform.io.AbstractStream.fromInputStream(stream.asInputStream()));
            try {
                while (!CharClassifier.isEnd(reader)) {
                    String line = reader.readLine();

                    // Later lines with the same code are put into the same encoding again, so how
                    // duplicates resolve depends on GlyphEncoding.put.
                    RegexMatch ma = linePattern.match(line);
                    if (ma.isMatched()) {
                        // 515 selects hexadecimal parsing with surrounding white space allowed
                        int code = GlyphNames.countChars(ma.groups().groupAt(1).getText(), 515);
                        String name = ma.groups().groupAt(4).getText();
                        zapfDingbats.addMapping(code, name);
                    }
                }
            } finally {
                // The reader is disposed before the stream, and the stream is disposed even if
                // reading throws.
                reader.dispose();
            }
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
    }

    /**
     * Gets the character for a glyph name.
     *
     * @param glyphName The glyph name.
     * @return The char.
     */
    public final char getChar(String glyphName) {
        // The result is narrowed to char, so codes above 0xFFFF are truncated.
        return (char) zapfDingbats.getCode(glyphName);
    }
}
