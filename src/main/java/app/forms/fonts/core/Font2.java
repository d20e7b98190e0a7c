package app.forms.fonts.core;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.core.internal.platform.system.io.FileStream;
import app.forms.lib.core.system.text.TextBuilder;
import app.forms.text.core.CharsetErrors.util.regex.RegexMatch;
import app.forms.text.core.CharsetErrors.util.regex.RegexPattern;
import app.forms.core.writers.StreamWriter;
import java.io.OutputStream;

public abstract class Font2 implements FontMetricsSource{
    /**
     * Six capital letters, a plus sign, then the rest of the name as group 2.
     */
    private static RegexPattern SUBSET_PATTERN = new RegexPattern("([A-Z]{6})\\+(.*)?");
    private static ErrorReporter LOGGER = ParserRegistry.getInstance().getTokenizer().getLogger();

    public abstract int getGlyphCount();

    @Override
    public abstract Operation getOperation();
    private TrueTypeFont tables = TrueTypeFont.create();
    private String path;

    final TrueTypeFont getTables() {
        return tables;
    }

    @Override
    public abstract String getFamilyName();

    /** A reader over this font that a subset of its glyphs is written through. */
    public abstract FontTableSource createSubsetter();

    /** Style bits: 1 for a regular face, 2 for bold, 4 for italic. */
    public abstract int getStyleFlags();

    public abstract int getMaxGlyphs();

    /** The glyph for a code or glyph name, or null when the font has none. */
    public abstract GlyphMetrics getGlyphByCode(ValueNode code);

    /** The font's character map. */
    public abstract Codec getGlyphPen();

    Font2() {
    }

    /** The kind of font program: the type of the operation it was read for (2 for CFF). */
    @Override
    public int getFontType() {
        return getOperation().getType();
    }

    /** The font name without the six-letter tag of a subset, e.g. "Arial" for "ABCDEF+Arial". */
    @Override
    public String getBaseFontName() {
        String[] baseName = new String[1];
        String[] prefix = new String[1];
        splitSubsetName(getFontName(), baseName, prefix);
        return baseName[0];
    }

    /** The PDF font subtype of the program: "TrueType" for TrueType fonts, else "Type1". */
    @Override
    public String getSubtype() {
        return getFontType() == FontCreator.TRUE_TYPE ? "TrueType" : "Type1";
    }

    // Splits a subset font name of the form "ABCDEF+Name" into the name and its six-letter tag
    public static void splitSubsetName(String fontName, String[] baseName, String[] prefix) {
        baseName[0] = fontName;
        prefix[0] = StringUtils2.EMPTY;
        RegexMatch Res = SUBSET_PATTERN.match(baseName[0]);
        if (Res.isMatched()) {
            baseName[0] = Res.groups().groupAt(2).getText();
            prefix[0] = Res.groups().groupAt(1).getText();
        }
    }

    public static Font2 fromFont(int type, Font2 font, Flag glyphInfo) {
        // Only type 0 is supported; any other type throws.
        switch (type) {
            case 0:
                return TrueTypeSubsetFont.create(font, glyphInfo);
            default:
                throw new TokenBuffer();
        }
    }


    public static Font2 fromStream(int type, AbstractFont file) {
        QualifiedName fontFile = new QualifiedName(file);
        return create(new Operation(type, fontFile));
    }

    public static Font2 fromName(int type, String fileName) {
        QualifiedName fontFile = new QualifiedName(new NamedFont(fileName));
        Font2 font = create(new Operation(type, fontFile));
        font.path = fileName;
        return font;
    }

    /**
     * The name of the file this font was read from by fromName; null for a font read from a stream.
     */
    public String getPath() {
        return path;
    }


    /**
     * On failure the font description is logged as a warning and the original exception is
     * rethrown unchanged.
     */
    public static Font2 create(Operation operation) {
        TextBuilder builder = null;
        try {
            return FontCreator.forType(operation.getType()).createFont(operation);
        }
        catch (RuntimeException ex) {
            Object[] args = new Object[1];
            builder = new TextBuilder();
            builder.appendFormat("Font Name: {0}", operation.getStartText());
            builder.appendFormat("Font Type: {0}", operation.getType());
            // Operands may be null or empty; both cases log that no file definitions are present.
            if (operation.getOperands() != null && operation.getOperands().length > 0) {
                builder.appendFormat("Font File Definitions:");
                for (QualifiedName fontFile : operation.getOperands()) {
                    builder.appendFormat("File Name: {0}", fontFile.getPrefix());
                    builder.appendFormat("File Extension: {0}", fontFile.getLocalName());
                    builder.appendFormat("Stream Source Type: {0}", fontFile.getValueType() instanceof NamedFont ? "file" : "byte array");
                }
            }
            else {
                builder.appendFormat("Font File Definitions: not present");
            }
            args[0] = builder.toString();
            LOGGER.logWarning(StringUtils2.format("Could not create font. \r\nFont definition: \r\n{0}", args), ex);

            throw ex;
        }
    }

    @Override
    public void saveTo(OutputStream stream) {
        // Captured so the anonymous writer can pass this font to FontSaver.
        final Font2 self = this;
        new StreamWriter(stream) {

            @Override
            public final void prepare(AbstractStream target) {
                FontSaver.create(self, target).save();

            }
        }.writeAll();
    }
}
