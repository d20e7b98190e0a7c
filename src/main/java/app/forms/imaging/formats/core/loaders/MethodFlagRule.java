/*
 * Matches only when CidFont accepts both the header and the flags of the stream; because &&
 * short-circuits, the flags are checked only after the header passes. Matches load through a new
 * CidFont.
 */
package app.forms.imaging.formats.core.loaders;

import app.forms.imaging.drawing.FormatMatcher;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.Resolver;
import app.forms.imaging.core.PixelStreamWrapper;

public class MethodFlagRule implements FormatMatcher {
    @Override
    public boolean matches(PixelStreamWrapper stream, PaintState options) {
        return CidFont.isValidHeader(stream) && CidFont.isValidFlags(stream);
    }
    @Override
    public Resolver getLoader() {
        return new CidFont();
    }
    @Override
    public long currentTime() {
        return 0x8L;
    }
}
