package app.forms.lib.common.graphics.core.fonts;

import app.forms.core.rendering.base.fonts.FontInfo;

/**
 * Font measures in em units (1.0 = the font's units per em). The font data kept in FontInfo holds
 * no glyph outlines, so cap height and x-height are estimated from the ascent: capitals reach
 * about three quarters of the ascent, lower case about seven tenths of a capital. A font without
 * usable metrics gets the usual 0.7 em and 0.5 em.
 */
public final class FontUtils {
    private static final float DEFAULT_CAP_HEIGHT = 0.7F;
    private static final float DEFAULT_X_HEIGHT = 0.5F;

    private FontUtils() {
    }

    public static float getCapHeight(FontInfo font) {
        if (font == null || font.getUnitsPerEm() <= 0 || font.getAdvance() <= 0) {
            return DEFAULT_CAP_HEIGHT;
        }
        // Example: a getAdvance of 800 in a 1000-unit em gives 0.75 * 800 / 1000 = 0.6 em.
        return 0.75F * font.getAdvance() / font.getUnitsPerEm();
    }

    public static float getXHeight(FontInfo font) {
        if (font == null || font.getUnitsPerEm() <= 0 || font.getAdvance() <= 0) {
            return DEFAULT_X_HEIGHT;
        }
        // The checks above have passed, so getCapHeight does not fall back to its default here. A
        // 0.6 em cap height gives 0.42 em.
        return 0.7F * getCapHeight(font);
    }
}
