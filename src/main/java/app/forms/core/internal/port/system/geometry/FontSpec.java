package app.forms.core.internal.port.system.geometry;

import app.forms.engine.port.system.drawing.FontFamily;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;

import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

/**
 * A font to draw text with: a family, an em size in a unit (3 = point, the default; 2 = pixel),
 * a style (bit 1 bold, 2 italic, 4 underline, 8 strikeout) and a GDI character set. It makes
 * the matching java.awt.Font on first use.
 */
public class FontSpec {
    public static final int BOLD = 1;
    public static final int ITALIC = 2;
    public static final int UNDERLINE = 4;
    public static final int STRIKEOUT = 8;
    /** The point unit, the default unit of a font's size. */
    public static final int UNIT_POINT = 3;

    private final FontFamily family;
    private final float size;
    private final int style;
    private final int unit;
    private final byte charSet;
    private final boolean vertical;
    private final String systemFontName;
    private float rotation;
    private float skew;
    private boolean antialias = true;
    /** Further text attributes (tracking, transform...) laid over the font made from the fields. */
    private Map<java.awt.font.TextAttribute, Object> extraAttributes;
    private Font font;

    public FontSpec(String familyName, float emSize) {
        // Defaults: style 0 (regular), point unit, character set 1, not vertical, no system font
        // name.
        this(new FontFamily(familyName), emSize, 0, UNIT_POINT, (byte) 1, false, null);
    }

    /** One of the system fonts, known by its name (e.g. "CaptionFont"). */
    public FontSpec(String familyName, float emSize, String systemFontName) {
        this(new FontFamily(familyName), emSize, 0, UNIT_POINT, (byte) 1, false, systemFontName);
    }

    public FontSpec(String familyName, float emSize, int style, int unit) {
        this(new FontFamily(familyName), emSize, style, unit, (byte) 1, false, null);
    }

    public FontSpec(String familyName, float emSize, int style, int unit, byte charSet) {
        this(new FontFamily(familyName), emSize, style, unit, charSet, false, null);
    }

    public FontSpec(String familyName, float emSize, int style, int unit, byte charSet, boolean vertical) {
        this(new FontFamily(familyName), emSize, style, unit, charSet, vertical, null);
    }

    public FontSpec(FontFamily family, float emSize) {
        this(family, emSize, 0, UNIT_POINT, (byte) 1, false, null);
    }

    public FontSpec(FontFamily family, float emSize, int style, int unit) {
        this(family, emSize, style, unit, (byte) 1, false, null);
    }

    public FontSpec(FontFamily family, float emSize, int style, int unit, byte charSet) {
        this(family, emSize, style, unit, charSet, false, null);
    }

    /** A font turned by rotation degrees and slanted by skew, drawn with or without antialiasing. */
    public FontSpec(FontFamily family, float emSize, int style, float rotation, float skew, boolean antialias) {
        // Turn, slant and antialiasing are set after the shared constructor and take no part in
        // equals or hashCode.
        this(family, emSize, style, UNIT_POINT, (byte) 1, false, null);
        this.rotation = rotation;
        this.skew = skew;
        this.antialias = antialias;
    }

    public FontSpec(String familyName, float emSize, int style, float rotation, float skew, boolean antialias) {
        this(new FontFamily(familyName), emSize, style, rotation, skew, antialias);
    }

    private FontSpec(FontFamily family, float emSize, int style, int unit, byte charSet, boolean vertical,
            String systemFontName) {
        if (family == null) {
            throw new ArgumentException("family");
        }
        // NaN needs its own test because NaN <= 0 is false; zero, negative and infinite sizes fail
        // as well.
        if (emSize <= 0 || Float.isInfinite(emSize) || Float.isNaN(emSize)) {
            throw new ArgumentException("Value of 'emSize' is not valid for 'emSize'.");
        }
        this.family = family;
        this.size = emSize;
        this.style = style;
        this.unit = unit;
        this.charSet = charSet;
        this.vertical = vertical;
        this.systemFontName = systemFontName;
    }

    /** A copy of font at another size in another unit; style, turn, slant and extra attributes stay. */
    public static FontSpec withSize(FontSpec font, float emSize, int unit) {
        // The extra attribute map is shared, not copied; withAttributes always builds a new map,
        // so the source's map is left unchanged.
        FontSpec copy = new FontSpec(font.family, emSize, font.style, unit, font.charSet, font.vertical, font.systemFontName);
        copy.rotation = font.rotation;
        copy.skew = font.skew;
        copy.antialias = font.antialias;
        copy.extraAttributes = font.extraAttributes;
        return copy;
    }

    /** A copy of font whose java.awt.Font also carries the given attributes (they win over font's own). */
    public static FontSpec withAttributes(FontSpec font, Map<java.awt.font.TextAttribute, Object> attributes) {
        FontSpec copy = withSize(font, font.size, font.unit);
        // The font's own attributes go in first and the given ones after, so on the same key the
        // given value wins. A null attributes map throws here.
        Map<java.awt.font.TextAttribute, Object> merged = new HashMap<java.awt.font.TextAttribute, Object>();
        if (font.extraAttributes != null) {
            merged.putAll(font.extraAttributes);
        }
        merged.putAll(attributes);
        copy.extraAttributes = merged;
        return copy;
    }

    public static FontSpec create(String familyName, float emSize, int style) {
        return new FontSpec(familyName, emSize, style, UNIT_POINT);
    }

    public FontFamily getFontFamily() {
        return family;
    }

    public String getFamilyName() {
        return family.getFamilyName();
    }

    public float getSize() {
        return size;
    }

    public int getStyle() {
        return style;
    }

    public int getUnit() {
        return unit;
    }

    public byte getGdiCharSet() {
        return charSet;
    }

    public boolean isGdiVerticalFont() {
        return vertical;
    }

    public String getSystemFontName() {
        return systemFontName;
    }

    public boolean isItalic() {
        return (style & ITALIC) != 0;
    }

    public boolean isBold() {
        return (style & BOLD) != 0;
    }

    public float getRotation() {
        return rotation;
    }

    public float getSkew() {
        return skew;
    }

    public boolean getAntialias() {
        return antialias;
    }

    /** The java.awt.Font of this family, style and size (the size as given, in this font's unit). */
    public Font getFont() {
        // Made once and cached; dispose clears it so the next call makes it again.
        if (font == null) {
            // Only bold and italic map to AWT style bits; underline and strikeout become text
            // attributes below.
            int awtStyle = (isBold() ? Font.BOLD : 0) | (isItalic() ? Font.ITALIC : 0);
            // The Font constructor takes an int size, so the font is made at 1 and then derived at
            // the float size: 10.5 stays 10.5 rather than becoming 10.
            Font base = new Font(getFamilyName(), awtStyle, 1).deriveFont(size);
            if ((style & (UNDERLINE | STRIKEOUT)) != 0) {
                Map<java.awt.font.TextAttribute, Object> attributes = new HashMap<java.awt.font.TextAttribute, Object>();
                if ((style & UNDERLINE) != 0) {
                    attributes.put(java.awt.font.TextAttribute.UNDERLINE, java.awt.font.TextAttribute.UNDERLINE_ON);
                }
                if ((style & STRIKEOUT) != 0) {
                    attributes.put(java.awt.font.TextAttribute.STRIKETHROUGH, java.awt.font.TextAttribute.STRIKETHROUGH_ON);
                }
                base = base.deriveFont(attributes);
            }
            if (extraAttributes != null && !extraAttributes.isEmpty()) {
                // Applied last, so extra attributes override the underline or strikeout taken from
                // the style.
                base = base.deriveFont(extraAttributes);
            }
            font = base;
        }
        return font;
    }

    /** The java.awt.Font of the given font; null for null. */
    public static Font toAwtFont(FontSpec spec) {
        return spec == null ? null : spec.getFont();
    }

    /** Lets go of the java.awt.Font made for this font; it is made again when asked for. */
    public void dispose() {
        font = null;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FontSpec)) {
            return false;
        }
        FontSpec f = (FontSpec) o;
        // Rotation, skew, antialiasing, system font name and extra attributes are not compared:
        // fonts differing only in those are equal.
        return f.family.equals(family) && f.size == size && f.style == style && f.unit == unit
                && f.charSet == charSet && f.vertical == vertical;
    }

    @Override
    public int hashCode() {
        // Hashes a subset of the fields equals compares, so equal fonts always hash alike.
        return family.hashCode() ^ Float.floatToIntBits(size) ^ (style << 24) ^ (unit << 16);
    }

    @Override
    public String toString() {
        return "[Font: Name=" + getFamilyName() + ", Size=" + size + ", Units=" + unit + ", GdiCharSet=" + charSet
                + ", GdiVerticalFont=" + vertical + "]";
    }
}
