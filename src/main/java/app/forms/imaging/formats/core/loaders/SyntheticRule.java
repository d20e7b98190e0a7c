/*
 * Matches when DrawDocument.isDrawDocument accepts the wrapped stream and is passed the same
 * constant, 0x200000, that currentTime returns. The options are ignored, and matches load through
 * a new DirectDecoderFactory.
 */
package app.forms.imaging.formats.core.loaders;

import app.forms.imaging.drawing.FormatMatcher;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.Resolver;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.core.formats.reader.BaseReader.DrawDocument;

public class SyntheticRule implements FormatMatcher {
    @Override
    public final boolean matches(PixelStreamWrapper stream, PaintState options) {
        return DrawDocument.isDrawDocument(stream.getWrappedStream(), 0x200000L);
    }
    @Override
    public final Resolver getLoader() {
        return new DirectDecoderFactory();
    }
    @Override
    public final long currentTime() {
        return 0x200000L;
    }
}
