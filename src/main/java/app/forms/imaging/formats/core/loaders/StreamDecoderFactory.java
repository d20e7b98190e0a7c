/*
 * Resolves by constructing a MultiFrameImage over the stream's InputStream view together with the
 * paint state. The result is returned without any tag set here.
 */
package app.forms.imaging.formats.core.loaders;

import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.Resolver;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.lib.imaging.multiframe.MultiFrameImage;

/**
 * Creates a {@link MultiFrameImage} from the stream's input stream.
 */
public class StreamDecoderFactory implements Resolver {

    @Override
    public Image2 resolve(final PixelStreamWrapper stream, PaintState state) {
        return new MultiFrameImage(stream.asInputStream(), state);
    }
}
