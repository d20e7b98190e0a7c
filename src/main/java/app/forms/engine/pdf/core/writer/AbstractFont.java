/*
 * Base for PDF font objects: a factory picks the concrete subclass from an index, and each
 * instance derives its PDF name and descriptor metrics from a shared font-info record. Metrics are
 * rescaled from the font's units per em to a 1000-unit glyph space through scale. Style bits from
 * the requested type and from the font info together decide the bold and italic suffixes of the
 * name. The name is computed once in the constructor and cached, so later calls to setSubset do
 * not change it.
 */
package app.forms.engine.pdf.core.writer;

import app.forms.lib.core.system.text.TextBuilder;
public abstract class AbstractFont extends PdfObject {
    private boolean subset;
    private int fontType;
    protected app.forms.core.rendering.base.fonts.FontInfo info;
    private int index;
    protected String fontName;

    protected AbstractFont(final PdfDocumentContext ctx, final int type, final app.forms.core.rendering.base.fonts.FontInfo info, final int index) {
        super(ctx);
        this.fontType = type;
        this.info = info;
        this.index = index;
        fontName = buildFontName();
    }

    public static AbstractFont create(final PdfDocumentContext ctx,
                                      final int type,
                                      final app.forms.core.rendering.base.fonts.FontInfo info,
                                      final int index,
                                      final int fontType) {
        // Indices 0 to 2 map to StyledText, which alone also receives fontType; index 3 maps to
        // TrueTypeFont; any other index throws InvalidStateException.
        if (index == 0 || index == 1 || index == 2) return new StyledText(ctx, type, info, index, fontType);
        if (index == 3) return new TrueTypeFont(ctx, type, info, index);
        throw new app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException("Unexpected font type.");
    }

    public float getItalicAngle() {
        return info.getScale();
    }

    // Font descriptor flags: Italic (64), Nonsymbolic (32), ForceBold (262144).
    public int getFlags() {
        // Bit 2 of the subtable offset sets Italic and bit 1 sets ForceBold, while Nonsymbolic
        // (0x20) is always set; a value of 3 gives 64 | 32 | 262144 = 262240.
        final int italic = (info.getSubtableOffset() & 2) != 0 ? 64 : 0;
        final int forceBold = (info.getSubtableOffset() & 1) != 0 ? 262144 : 0;
        return italic | 0x20 | forceBold;
    }

    protected final int scale(final int metric) {
        // Integer division truncates: a metric of 1434 at 2048 units per em gives 1434 * 1000 /
        // 2048 = 700, not 700.19.
        return metric * 1000 / info.getUnitsPerEm();
    }

    @Override
    final int getKind() {
        return 1;
    }

    final void setSubset(final boolean value) {
        subset = value;
    }

    public boolean isItalic() {
        // True only when italic is requested in the type bits and the font info does not already
        // carry its italic bit, so a face that is italic by itself gets no ",Italic" suffix.
        return (fontType & 2) != 0 && (info.getSubtableOffset() & 2) == 0;
    }

    public boolean isBold() {
        // Same rule as isItalic, using bit 1 for bold.
        return (fontType & 1) != 0 && (info.getSubtableOffset() & 1) == 0;
    }

    protected String buildFontName() {
        final app.forms.lib.core.system.text.TextBuilder output = new app.forms.lib.core.system.text.TextBuilder();
        if (!subset) {
            output.appendString(resourceName);
            output.appendString("+");
        }

        output.appendString(getFamilyName());

        if (isBold() && isItalic()) {
            output.appendString(",BoldItalic");
        }
        else if (isBold()) {
            output.appendString(",Bold");
        }
        else if (isItalic()) {
            output.appendString(",Italic");
        }

        // Spaces are stripped from the whole result, so a family "My Font" requested bold becomes
        // "MyFont,Bold".
        return output.replace(" ", app.forms.common.runtime.interop.system.core.StringUtils2.EMPTY).toString();
    }

    public int getAscender() {
        return scale(info.getAdvance());
    }

    public int getCapHeight() {
        return scale(info.getHeight());
    }

    public void writeBody(final app.forms.runtime.platform.io.AbstractStream stream) {}

    public int getDescent() {
        // Negated so that a positive stored value yields a descent below the baseline, e.g. 512 at
        // 2048 units per em gives -250.
        return -scale(info.getFlags());
    }

    final int getIndex() {
        return index;
    }

    public String getName() {
        return fontName;
    }

    public app.forms.core.internal.port.system.geometry.FloatRectangle getBBox() {
        // The last two arguments are differences between the info values, each passed through
        // scale to reach 1000 units.
        return (new app.forms.core.internal.port.system.geometry.FloatRectangle(
                scale(info.getLastGlyph()),
                scale(info.getNumGlyphs()),
                scale(info.getMaxPoints() - info.getLastGlyph()),
                scale(info.getCount() - info.getNumGlyphs()))
        );
    }

    final boolean isSubset() {
        return subset;
    }

    protected final String getFamilyName() {
        final String name = info.getStyleName();
        // Without a style name, the PostScript name is used with each space escaped as #20.
        return name == null ? app.forms.common.runtime.interop.system.core.StringUtils2.replace(info.getPostScriptName(), " ", "#20") : name;
    }
}
