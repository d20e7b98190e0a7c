package app.forms.core.rendering.base.fonts;

import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import lib.runtime.core.internal.compat.system.collections.Hashtable2;
import lib.runtime.core.internal.compat.system.collections.IndexedCollection;

/**
 * Maps character codes to character properties.
 */
public class GlyphMap {

    private CharProperty defaultGlyph;
    private boolean useFallback;
    private final Hashtable2 glyphTable;

    // 设置字符属性映射是否弹性调整（忽略大小写）
    public GlyphMap(boolean value) {
        // The constructor flag turns on the case-swap fallback in getGlyph.
        glyphTable = new Hashtable2();
        useFallback = value;
    }

    /**
     * Gets the default glyph, falling back to the space glyph.
     * @return The default glyph.
     */
    private CharProperty resolveDefault() {
        // An explicitly set default wins. Otherwise the space glyph is used, and the lookup throws
        // if there is neither.
        CharProperty glyph = defaultGlyph;
        if (glyph != null)
            return glyph;

        glyph = getGlyph(' ');
        if (glyph == null)
            throw new InvalidStateException("Cannot find a glyph for this character code.");

        return glyph;
    }

    /**
     * Adds a char to the glyph map.
     * @param glyph The glyph to add.
     */
    public void addGlyph(CharProperty glyph) {
        // A glyph whose code point is already present replaces the earlier entry.
        glyphTable.set(glyph.getCodePoint(), glyph);
    }

    /**
     * Gets a glyph for a given character.
     *
     * @param codePoint The code point of the character, whose glyph is required.
     * @return A glyph corresponding to the given character.
     */
    public CharProperty getGlyph(char codePoint) {
        CharProperty glyph = (CharProperty) glyphTable.getItem(codePoint);
        if (glyph != null)
            return glyph;

        // The fallback tries the opposite case once, for example 'A' after 'a'. The result may
        // still be null.
        if (useFallback) {
            if (Character.isUpperCase(codePoint))
                codePoint = Character.toLowerCase(codePoint);
            else
                codePoint = Character.toUpperCase(codePoint);

            glyph = (CharProperty) glyphTable.getItem(codePoint);
            return glyph;
        }

        return null;
    }

    /**
     * Gets a glyph for a code.
     *
     * @param code The code character look up.
     * @return A glyph, whose value is code, or the default glyph.
     */
    public CharProperty findGlyphByCode(int code) {
        // This is a linear scan over all glyphs, and the first one with a matching value wins.
        // When none matches it falls back to the default glyph, which can throw.
        for (CharProperty glyph : (IndexedCollection<CharProperty>) glyphTable.values())
            if (glyph.getValue() == code)
                return glyph;

        return resolveDefault();
    }

    /**
     * Gets a glyph for a given character, or the default glyph if there is none. If neither a default
     * glyph nor a space glyph exists, we throw an {@link InvalidStateException}.
     *
     * @param codePoint The code point of the character, whose glyph is required.
     * @return A glyph corresponding to the given character.
     */
    public CharProperty getGlyphOrDefault(char codePoint) {
        CharProperty glyph = getGlyph(codePoint);
        if (glyph != null)
            return glyph;

        return resolveDefault();
    }

    /**
     * Gets the default glyph.
     * @return The default glyph.
     */
    public CharProperty getDefaultGlyph() { return defaultGlyph; }

    /**
     * Sets the default glyph.
     * @param value The default glyph.
     */
    public void setDefaultGlyph(CharProperty value) { defaultGlyph = value; }
}
