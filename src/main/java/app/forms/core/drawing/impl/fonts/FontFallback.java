/*
 * Picks a substitute font for text the requested font cannot fully draw, and offers helpers for
 * font metrics, ellipsis replacement and private-use mapping. findFallback returns the font
 * unchanged if it is already a listed fallback family or can draw the whole text. Otherwise it
 * marks which scripts occur from the first undrawable character on, then walks the per-script
 * fallback tables from FontFallbacks in script-ordinal order, looking for a font that draws all of
 * the text. The metric getters turn FontFamily design units into point-size values through
 * scaleMetric and scaleByRatio, which findFallback uses to compare line heights.
 */
package app.forms.core.drawing.impl.fonts;

import java.awt.Font;
import app.forms.engine.port.system.drawing.FontFamily;
import app.forms.core.internal.port.system.geometry.FontSpec;
import app.forms.core.internal.port.system.geometry.RenderContext;
import app.forms.core.drawing.common.text.FontResource;
import app.forms.text.unicode.grapheme.marks.CombiningMarkTables;
import app.forms.drawing.internal.core.util.DrawingUnits;
import java.util.Arrays;

public class FontFallback {
    public static FontSpec findFallbackFont(FontSpec font, String text) {
        return findFallback(font, text, 0);
    }

    public static boolean isKnownFamily(String family) {
        if (family != null) {
            for (String name : FontFallbacks.extraFontNames()) {
                if (name.equalsIgnoreCase(family)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * skipCount lets a caller ask for a later qualifying candidate after the first one was
     * rejected; findFallbackFont passes zero.
     */
    public static FontSpec findFallback(FontSpec font, String text, int skipCount) {
        String[] fallbackNames = FontFallbacks.fallbackFontNames();
        ScriptRange[] scripts = ScriptRange.allValues();
        for (String name : fallbackNames) {
            if (name.equalsIgnoreCase(font.getFamilyName())) {
                return font;
            }
        }
        // canDisplayUpTo gives -1 when every character can be drawn, otherwise the index of the
        // first one that cannot.
        int start = FontSpec.toAwtFont(font).canDisplayUpTo(text);
        if (start == -1) {
            return font;
        }
        boolean[] scriptUsed = new boolean[scripts.length];
        Arrays.fill(scriptUsed, false);
        char[] chars = text.toCharArray();
        // Only the first 100 characters are inspected, so scripts that appear later are never
        // marked.
        int limit = Math.min(chars.length, 100);
        int usedCount = 0;
        // Mark the scripts of the characters from the first one the font cannot display
        for (int pos = start; pos < limit && usedCount < scriptUsed.length; pos++) {
            for (ScriptRange script : scripts) {
                if (!scriptUsed[script.ordinal()]) {
                    int[][] ranges = FontFallbacks.unicodeRanges(script);
                    if (ranges != null) {
                        for (int range = 0; range < ranges.length; range++) {
                            // A character belongs to a script when it lies inside one of its
                            // inclusive ranges; a space also counts as Latin, so text with a space
                            // marks LATIN.
                            if ((chars[pos] < ranges[range][0] || chars[pos] > ranges[range][1]) && (chars[pos] != ' ' || script != ScriptRange.LATIN)) {
                            } else {
                                scriptUsed[script.ordinal()] = true;
                                usedCount++;
                                break;
                            }
                        }
                    }
                }
            }
        }
        FontSpec defaultSpec = new FontSpec(FontFamily.getSansSerif(), 10.0f);
        Font[][] fallbackFonts = FontFallbacks.getInstance().getFallbackFonts();
        String[][] fontNames = FontFallbacks.getInstance().getFontNames();
        int matched = 0;
        for (int script = 0; script < scripts.length; script++) {
            for (int index = 0; index < fallbackFonts[script].length; index++) {
                Font source = fallbackFonts[script][index];
                // The family name comes from the names table unless that row is shorter than the
                // font row, in which case the AWT font's own family is used.
                String family = fallbackFonts[script].length > fontNames[script].length ? source.getFamily() : fontNames[script][index];
                if ((!defaultSpec.getFamilyName().equalsIgnoreCase(source.getName()) || defaultSpec.getFamilyName().equalsIgnoreCase(family)) && source.canDisplayUpTo(text) == -1 && ((script < scripts.length && scriptUsed[script]) || (script >= scripts.length && usedCount > 0))) {
                    // Skip the first skipCount candidates, except the last one in its list
                    if (skipCount <= matched || index >= fontNames[script].length - 1) {
                        float scale = FontFallbacks.getInstance().getScale(scripts[script]);
                        FontSpec candidate = new FontSpec(family, font.getSize() * scale, font.getStyle(), font.getRotation(), font.getSkew(), font.getAntialias());
                        // A script-specific scale is trusted as is, and the height matching below
                        // is skipped.
                        if (scale != 1.0f) {
                            return candidate;
                        }
                        float originalHeight = getAscent(font, font.getStyle()) + getDescent(font, font.getStyle());
                        float candidateHeight = getAscent(candidate, candidate.getStyle()) + getDescent(candidate, candidate.getStyle());
                        if (candidateHeight < originalHeight) {
                            // For example, an original height of 12 against a candidate height of
                            // 10 gives a ratio of 1.2, capped at 1.1, so a size-10 candidate
                            // becomes 11.
                            float growth = Math.min(originalHeight / candidateHeight, 1.1f);
                            candidate = new FontSpec(candidate.getFontFamily(), candidate.getSize() * growth, candidate.getStyle(), candidate.getRotation(), candidate.getSkew(), candidate.getAntialias());
                        }
                        return candidate;
                    }
                    matched++;
                }
            }
        }
        // When no fallback qualifies, the caller keeps the font it asked for.
        return font;
    }

    public static float getLeading(FontSpec font, int style) {
        FontFamily family = font.getFontFamily();
        // Leading is whatever remains of the full character height after ascent and descent.
        return scaleMetric(family, font, style, ((family.getCharHeight(style) - family.getCharAscent(style)) - family.getCharDescent(style)));
    }

    public static float getAscent(FontSpec font, int style) {
        FontFamily family = font.getFontFamily();
        return scaleMetric(family, font, style, family.getCharAscent(style));
    }

    public static float getDescent(FontSpec font, int style) {
        FontFamily family = font.getFontFamily();
        return scaleMetric(family, font, style, family.getCharDescent(style));
    }

    public static float getHeightAt(FontSpec font, int style) {
        FontFamily family = font.getFontFamily();
        return scaleMetric(family, font, style, family.getCharHeight(style));
    }

    public static float scaleMetric(FontFamily family, FontSpec font, int style, int value) {
        // The scale is the AWT font's point size over the family's units per em for that style.
        return scaleByRatio(font.getFont().getSize2D(), family.getUnitsPerEm(style), value);
    }

    public static float scaleByRatio(float size, float unitsPerEm, int value) {
        // For example, a value of 1800 at size 12 with 2048 units per em gives 1800 × 12 / 2048 =
        // 10.546875.
        return (value * size) / unitsPerEm;
    }

    public static String replaceEllipsis(FontSpec font, String text) {
        // The replacement is tried only when the font cannot draw the text, and it is kept only if
        // three dots make the whole text drawable.
        if (text.contains("…") && font.getFont().canDisplayUpTo(text) != -1) {
            String replaced = text.replaceAll("…", "...");
            if (font.getFont().canDisplayUpTo(replaced) == -1) {
                return replaced;
            }
        }
        return text;
    }

    // Maps the characters into the U+F000 range for the listed families
    public static String mapToPrivateUse(String family, String text) {
        for (String name : FontFallbacks.extraFontNames()) {
            if (name.equalsIgnoreCase(family)) {
                char[] chars = text.toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    chars[i] = (char) (chars[i] | 61440);
                }
                return new String(chars);
            }
        }
        return text;
    }

    public static FontResource getDefaultContext() {
        return defaultContext;
    }

    public static float measureChar(float value, int units, RenderContext context) {
        // A null context is treated as page unit 1.
        return DrawingUnits.convertValue(units, context == null ? 1 : context.getPageUnit(), value);
    }

    public static FontFamily createMetrics(String name) {
        try {
            // A name that fails to load falls back to the sans-serif family, whereas parseMetrics
            // returns null instead.
            return new FontFamily(name, defaultContext);
        } catch (Exception e) {
            return FontFamily.getSansSerif();
        }
    }

    public static FontFamily parseMetrics(String name) {
        try {
            return new FontFamily(name);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean canDisplayAll(FontSpec font, String text) {
        int length = text.length();
        for (int i = 0; i < length; i++) {
            // The result depends only on the text: it is false as soon as any code point is a
            // grapheme extender, such as a combining mark.
            if (CombiningMarkTables.isExtend(text.codePointAt(i))) {
                return false;
            }
        }
        return true;
    }

    private static FontResource defaultContext = null;

}
