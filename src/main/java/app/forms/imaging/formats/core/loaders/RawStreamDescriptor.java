/*
 * Matches streams for which Jpeg2000Decoder.detectFormat returns true. It is called on the wrapped
 * stream with false and a new one-element array holding 0, which is discarded afterward. A match
 * is paired with StreamParser, and currentTime reports a fixed 512.
 */
package app.forms.imaging.formats.core.loaders;

import app.forms.imaging.drawing.FormatMatcher;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.Resolver;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.core.imaging.internal.common.jpeg2000.Jpeg2000Decoder;

/**
 * Detects a stream accepted by {@link Jpeg2000Decoder#detectFormat}, producing
 * the {@link StreamParser}.
 */
public class RawStreamDescriptor implements FormatMatcher {

    @Override
    public boolean matches(PixelStreamWrapper stream, PaintState state) {
        return Jpeg2000Decoder.detectFormat(stream.getWrappedStream(), false, new int[] { 0 });
    }

    @Override
    public Resolver getLoader() {
        return new StreamParser();
    }

    @Override
    public long currentTime() {
        return 512L;
    }
}
