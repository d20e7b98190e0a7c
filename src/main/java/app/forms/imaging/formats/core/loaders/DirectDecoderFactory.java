/*
 * Resolves by passing only the wrapped stream to CubicShape.create. The paint state is ignored and
 * no tag is set on the result.
 */
package app.forms.imaging.formats.core.loaders;

import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.Resolver;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.composite.CubicShape;

/**
 * Creates a decoder via the static factory {@code CubicShape.create}.
 */
public class DirectDecoderFactory implements Resolver {

    @Override
    public final Image2 resolve(PixelStreamWrapper stream, PaintState state) {
        return CubicShape.create(stream.getWrappedStream());
    }
}
