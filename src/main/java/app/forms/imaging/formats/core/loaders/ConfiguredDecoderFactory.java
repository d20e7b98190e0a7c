package app.forms.imaging.formats.core.loaders;

import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.Resolver;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.graphics.metafile.EmfMetafile;
import app.forms.core.paint.Toggle;

/**
 * Creates an EMF decoder. When the state is a {@link Toggle}, returns a plain
 * {@link EmfMetafile}; otherwise delegates to {@link LockedParser}. The state's
 * value, if any, is set as the result's tag.
 */
public class ConfiguredDecoderFactory implements Resolver {

    @Override
    public Image2 resolve(final PixelStreamWrapper stream, PaintState state) {
        // The flag is true when the state is null or not a Toggle, and then decoding goes through
        // LockedParser. The null test repeats what instanceof already gives.
        boolean useToggleWrapper = (state == null || !(state instanceof Toggle));
        Image2 result;
        if (useToggleWrapper) {
            LockedParser resolver = new LockedParser();
            result = resolver.resolve(stream, state);
        } else {
            result = new EmfMetafile(stream.asInputStream());
        }
        // The tag is applied in both branches, and only when the state and its value are both
        // non-null.
        if ((state != null) && (state.getValue() != null)) {
            result.setTag(state.getValue());
        }
        return result;
    }
}
