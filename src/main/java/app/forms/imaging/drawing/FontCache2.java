package app.forms.imaging.drawing;

import java.awt.Font;
import java.text.AttributedCharacterIterator;
import java.util.HashMap;
import java.util.Map;

/**
 * Shares java.awt fonts made from a family/style/size or from text attributes, so the metafile
 * players do not build the same font again for every record.
 */
public final class FontCache2 {
    private static final Map<Object, Font> FONTS = new HashMap<>();

    private FontCache2() {
    }

    /** A font of the family with the given java.awt.Font style bits and point size. */
    public static synchronized Font getFont(String family, int style, int size) {
        return FONTS.computeIfAbsent(family + '\u0000' + style + '\u0000' + size, k -> new Font(family, style, size));
    }

    /** A font with the given text attributes (family, size, weight, posture, width...). */
    public static synchronized Font fromAttributes(Map<? extends AttributedCharacterIterator.Attribute, ?> attributes) {
        return FONTS.computeIfAbsent(new HashMap<>(attributes), k -> Font.getFont(attributes));
    }
}
