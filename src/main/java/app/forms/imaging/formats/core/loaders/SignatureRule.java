/*
 * Matches when PsdHeader.tryRead returns a header, ignoring the options. Matches load through a
 * new MethodResolver, which rewinds and reads the header again with PsdHeader.read.
 */
package app.forms.imaging.formats.core.loaders;

import app.forms.imaging.drawing.FormatMatcher;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.Resolver;
import app.forms.imaging.core.PixelStreamWrapper;
import lib.imaging.core.image.formats.internal.sections.PsdHeader;

public class SignatureRule implements FormatMatcher {
    @Override
    public boolean matches(PixelStreamWrapper stream, PaintState options) {
        return PsdHeader.tryRead(stream) != null;
    }
    @Override
    public Resolver getLoader() {
        return new MethodResolver();
    }
    @Override
    public long currentTime() {
        return 0x40L;
    }
}
