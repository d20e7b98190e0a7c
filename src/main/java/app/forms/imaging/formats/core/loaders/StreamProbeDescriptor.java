/*
 * Probes with a short-lived ImageFrame over the wrapped stream and pairs a match with
 * StreamDecoderFactory. currentTime reports a fixed 8 * 1024.
 */
package app.forms.imaging.formats.core.loaders;

import app.forms.imaging.drawing.FormatMatcher;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.Resolver;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.lib.imaging.multiframe.ImageFrame;

/**
 * Detects a stream that an {@link ImageFrame} recognizes.
 */
public class StreamProbeDescriptor implements FormatMatcher {

    @Override
    public boolean matches(PixelStreamWrapper stream, PaintState state) {
        ImageFrame frame = new ImageFrame(stream.getWrappedStream());
        try {
            return frame.checkPreamble();
        } finally {
            frame.close();
        }
    }

    @Override
    public Resolver getLoader() {
        return new StreamDecoderFactory();
    }

    @Override
    public long currentTime() {
        return 8 * 1024L;
    }
}
