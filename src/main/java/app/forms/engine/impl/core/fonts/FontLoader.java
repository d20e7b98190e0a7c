/*
 * Reads a TrueType font (style value 0 is Font.TRUETYPE_FONT) from a stream through AWT.
 */
package app.forms.engine.impl.core.fonts;

import java.awt.FontFormatException;
import java.awt.Font;

import java.io.IOException;
import java.io.InputStream;

public final class FontLoader {
    public static Font loadFont(InputStream stream) throws FontFormatException, IOException {
        return Font.createFont(0, stream);
    }
}
