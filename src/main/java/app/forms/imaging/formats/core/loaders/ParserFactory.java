/*
 * Claims streams that pass the PNG signature check and supplies a new PNG decoder for them, with a
 * fresh decoder on each getLoader call.
 */
package app.forms.imaging.formats.core.loaders;

import app.forms.imaging.drawing.FormatMatcher;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.Resolver;
import app.forms.imaging.core.PixelStreamWrapper;

public class ParserFactory implements FormatMatcher {

    @Override
    public boolean matches(PixelStreamWrapper stream, PaintState paint) {
        return PngDecoder.isPngSignature(stream);
    }

    @Override
    public Resolver getLoader() {
        return new PngDecoder();
    }

    @Override
    public long currentTime() {
        // A constant rather than a clock reading: every call returns 16.
        return 16L;
    }
}
