/*
 * Converts text compression keywords to ImageFormat values and back, using a four-entry table. In
 * parseInto, index n maps to the ImageFormat constant for n, and in format, bit value n maps back
 * to the same keyword.
 */
package app.forms.engine.layout.css.core.values;

import app.forms.core.util.base.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.ui.components.core.flags.ImageFormat;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class TextCompressionParser extends KeywordValue<ImageFormat> {
    private static final StringIndex KEYWORDS = new StringIndex("auto",
            "compress", "use-glyphs", "no-compress");

    @Override
    public final boolean parseInto(String token, ImageFormat[] result) {
        ImageFormat[] formats = (ImageFormat[]) result;
        // The token is lowercased first, so "No-Compress" yields index 3 and stores
        // ImageFormat.THREE in formats[0], which is the caller's array; that array needs at least
        // one slot.
        switch (KEYWORDS.indexOf(StringUtils2.toLower(token))) {
            case 0: {
                formats[0] = ImageFormat.ZERO;
                return true;
            }
            case 1: {
                formats[0] = ImageFormat.ONE;
                return true;
            }
            case 2: {
                formats[0] = ImageFormat.TWO;
                return true;
            }
            case 3: {
                formats[0] = ImageFormat.THREE;
                return true;
            }
            default: {
                throw new ArgumentException("value");
            }
        }
    }

    @Override
    public final String format(ImageFormat val) {
        // Bit values outside 0 to 3 throw ArgumentException, so a constant with any other bits
        // cannot be formatted.
        switch (((ImageFormat) val).getBits()) {
            case 0: {
                return "auto";
            }
            case 1: {
                return "compress";
            }
            case 2: {
                return "use-glyphs";
            }
            case 3: {
                return "no-compress";
            }
            default: {
                throw new ArgumentException("value");
            }
        }
    }
}
