package app.forms.imaging.formats.core.loaders;

import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.api.Resolver;
import app.forms.imaging.drawing.StreamWrapper;
import app.forms.imaging.composite.LinearShape;

/**
 * Creates a LinearShape straight from the underlying stream, without going through the wrapper.
 */
final class DefaultFactory implements Resolver {
    @Override
    public final Image2 resolve(StreamWrapper stream, PaintState options) { return LinearShape.create(stream.getWrappedStream()); }
}
