package app.forms.image.psd.reader.core;

import app.forms.core.internal.streams.StreamHolder;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.Segmented;
import app.imaging.psd.internal.engine.core.text.ImageSource;
import app.imaging.psd.internal.engine.core.text.PsdChannelFormat;
import lib.imaging.core.image.formats.internal.sections.PsdHeader;

/**
 * A PSD channel data codec as ColorCodecRegistry keeps them: it is found by its channel format
 * (compression, parent flags, bit depth) and reads one run of channel data into an image source.
 */
public interface AbstractElement {
    /**
     * The source that reads the channel data found at offset in the stream.
     */
    ImageSource shapeRun(PixelStreamWrapper stream, long offset, PsdHeader header, Segmented segmented,
            StreamHolder source, StreamHolder cache, PaintState paintState);

    /**
     * The channel format this codec is found by in the registry: compression, parent flags and bit
     * depth.
     */
    PsdChannelFormat getFlags();
}
