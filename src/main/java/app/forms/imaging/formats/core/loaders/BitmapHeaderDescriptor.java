/*
 * Pairs a bitmap-header check with a decoder: matches hands the stream to
 * RenderSurface.isBitmapHeader and ignores the paint state, getLoader returns a new
 * LargeBufferOperation on each call, and currentTime reports a fixed value.
 */
package app.forms.imaging.formats.core.loaders;

import app.forms.imaging.drawing.FormatMatcher;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.Resolver;
import app.forms.imaging.core.PixelStreamWrapper;
import app.core.engine.drawing.errors.RenderSurface;

/**
 * Detects a bitmap header using {@link RenderSurface#isBitmapHeader}, and
 * produces the {@link LargeBufferOperation} decoder.
 */
public class BitmapHeaderDescriptor implements FormatMatcher {

    @Override
    public boolean matches(PixelStreamWrapper stream, PaintState state) {
        return RenderSurface.isBitmapHeader(stream);
    }

    @Override
    public Resolver getLoader() {
        return new LargeBufferOperation();
    }

    @Override
    public long currentTime() {
        // Always 65536 (64 * 1024), whatever the stream or state.
        return 64 * 1024L;
    }
}
