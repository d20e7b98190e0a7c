package app.forms.fonts.core;

/**
 * A font file of a symbolic font (Symbol, ZapfDingbats and the like), whose glyphs are chosen by
 * character code rather than by Unicode. It cannot be subset, and encoders keep its codes as
 * they are.
 */
public class SymbolFont extends FontRecord {
    /**
     * Passes the font file to FontRecord unchanged.
     */
    SymbolFont(Operation fontFile) {
        super(fontFile);
    }
}
