package app.forms.image.psd.reader.factory;

import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.image.psd.reader.core.AnimationRenderer;
import app.imaging.psd.internal.engine.core.text.RleChannelReader;
import app.imaging.psd.internal.engine.core.text.ImageSource;
import app.imaging.psd.internal.engine.core.text.PixelRowTransform;
import lib.imaging.core.image.formats.internal.sections.PsdHeader;
import app.forms.core.internal.streams.StreamHolder;

/**
 * Parent that builds an RleChannelReader around the transform. AbstractFactory reads its getFlags
 * once at construction, so every factory under it carries flags value 1.
 */
public class DirectFactory  implements AnimationRenderer {


    @Override
    public ImageSource shapeRun(
            PixelStreamWrapper sr,
            long offset,
            PsdHeader h,
            PixelRowTransform transform,
            StreamHolder sf,
            StreamHolder sc,
            PaintState pf
    ) {
        // Returns the context without allocating; AbstractFactory allocates the buffer afterwards,
        // so a direct caller must call allocateBuffer itself.
        return new RleChannelReader(
                sr, offset,
                h,
                transform,
                sf, sc, pf
        );
    }

    @Override
    public short getFlags(){
        // Copied into each child's PsdChannelFormat and kept apart from ZeroFactory's 0, which
        // tells the two parents' formats apart.
        return 1;
    };

}
