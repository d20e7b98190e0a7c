/*
 * Turns a Font2 into a FontSpec and reads size figures from it. toBounds passes the font's own
 * units through toBoundsWithIndex, while toBoundsByte builds the spec directly from the font's
 * fields. The two measuring methods build a spec, read from it and dispose it in a finally block,
 * so the spec is released even when reading throws.
 */
package app.forms.engine.graphics.base.convert;

import app.forms.graphics.nodes.Size;
import app.forms.imaging.drawing.Font2;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.engine.port.system.drawing.FontFamily;
import app.forms.core.internal.port.system.geometry.SystemFonts;
import app.forms.core.internal.port.system.geometry.FontSpec;

public final class GlyphMetricsUtil
{
    public static FontSpec toBounds(final Font2 font) {
        return (font != null) ? toBoundsWithIndex(font, font.getUnits()) : null;
    }

    public static FontSpec toBoundsByte(final Font2 font) {
        return (font != null) ? new FontSpec(font.getName(), font.getSize(), font.getStyle(), font.getUnits(), (byte)font.getCharSet()) : null;
    }

    public static FontSpec toBoundsWithIndex(final Font2 font, final int index) {
        try {
            return (font != null) ? new FontSpec(font.getName(), font.getSize(), font.getStyle(), index, (byte)font.getCharSet()) : null;
        }
        catch (final ArgumentException ex) {
            // An ArgumentException from the FontSpec constructor yields the system default font
            // here; toBoundsByte has no such fallback.
            return SystemFonts.defaultFont();
        }
    }

    public static float getPixelSize(final Font2 font) {
        final FontSpec fontBounds = toBounds(font);
        try {
            return fontBounds.getSize();
        }
        finally {
            fontBounds.dispose();
        }
    }

    public static float scaledRatio(final Font2 font) {
        final FontSpec byteBounds = toBoundsByte(font);
        try {
            final FontFamily fontFamily = byteBounds.getFontFamily();
            // The size is scaled by ascent over full height for the style: size 12, ascent 1500
            // and height 2000 give 12 * 1500 / 2000 = 9.
            return byteBounds.getSize() * fontFamily.getCharAscent(byteBounds.getStyle()) / fontFamily.getCharHeight(byteBounds.getStyle());
        }
        finally {
            byteBounds.dispose();
        }
    }
}
