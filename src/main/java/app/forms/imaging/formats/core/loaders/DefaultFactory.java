/*
 * Builds an image by passing the unwrapped stream to LinearShape.create; the options are ignored
 * and no rewind is done first.
 */
package app.forms.imaging.formats.core.loaders;

import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.Resolver;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.composite.LinearShape;

final class DefaultFactory implements Resolver {
    @Override
    public final Image2 resolve(PixelStreamWrapper stream, PaintState options) { return LinearShape.create(stream.getWrappedStream()); }
}
