/*
 * Matches when GifHeader.readHeader, called with true, returns a header. Matches load through a
 * new SignatureReader, which reads the header again with false; currentTime reports a fixed
 * constant.
 */
package app.forms.imaging.formats.core.loaders;

import app.forms.imaging.drawing.FormatMatcher;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.Resolver;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.core.imaging.internal.shared.gif.GifHeader;

public class ProbeRule implements FormatMatcher {
    @Override
    public boolean matches(PixelStreamWrapper stream, PaintState options) {
        return GifHeader.readHeader(stream, true) != null;
    }
    @Override
    public Resolver getLoader() {
        return new SignatureReader();
    }
    @Override
    public long currentTime() {
        return 0x4L;
    }
}
