package app.forms.image.psd.reader.core;

import app.forms.core.internal.streams.StreamHolder;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.drawing.PaintState;
import app.imaging.psd.internal.engine.core.text.ImageSource;
import app.imaging.psd.internal.engine.core.text.PixelRowTransform;
import lib.imaging.core.image.formats.internal.sections.PsdHeader;

/**
 * The parent of a PSD channel reader factory: it makes the source that reads one run of channel
 * data, and gives the flags its child factories carry.
 */
public interface AnimationRenderer {
    /**
     * The source that reads the channel data found at offset in the stream.
     */
    ImageSource shapeRun(PixelStreamWrapper stream, long offset, PsdHeader header, PixelRowTransform transform,
            StreamHolder source, StreamHolder cache, PaintState paintState);

    short getFlags();
}
