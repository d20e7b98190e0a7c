package app.forms.fonts.core;

/**
 * The CFF ISOAdobe charset (charset id 0, CFF specification Appendix C): glyph index i holds
 * standard string id i for the glyphs 0..228.
 */
final class SymbolTable {
    /** The last standard string id the ISOAdobe charset names ("zcaron"). */
    private static final int LAST_SID = 228;

    /**
     * Gets the standard string id of a glyph; the low eight bits of the key are the glyph index,
     * and a glyph past the end of the charset gets 0 (.notdef).
     */
    public final int get(byte glyph) {
        // The mask makes the byte unsigned. A byte of -1 becomes index 255, which is past 228 and
        // yields 0.
        int index = glyph & 0xFF;
        return index <= LAST_SID ? index : 0;
    }
}
