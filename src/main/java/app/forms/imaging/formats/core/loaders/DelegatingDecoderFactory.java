/*
 * Resolves in one step: the wrapped stream and the paint state pass unchanged to
 * AnimatedImage.load, whose result is returned as is, with no tag set here.
 */
package app.forms.imaging.formats.core.loaders;

import lib.imaging.engine.core.animation.AnimatedImage;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.Resolver;
import app.forms.imaging.core.PixelStreamWrapper;

/**
 * Creates a decoder via the static factory {@code AnimatedImage.load}.
 */
public class DelegatingDecoderFactory implements Resolver {

    @Override
    public Image2 resolve(final PixelStreamWrapper stream, PaintState state) {
        return AnimatedImage.load(stream.getWrappedStream(), state);
    }
}
