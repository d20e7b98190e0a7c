package app.forms.document.text.fonts.opentype;

/**
 * Base of the font managers (FontRegistry, FallbackFontProvider): finds a font by family name and
 * style key, and a font family by name.
 */
public abstract class NodeFactory {
    /**
     * Codepoint is the style key FontLoader stores: bit 0 bold, bit 1 italic.
     */
    public abstract FontInfo getFont(String name, int codepoint);

    public abstract FontFamily getFamily(String name);
}
