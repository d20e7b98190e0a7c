/*
 * Declares a single rendering contract that receives a pixel stream, a total count, a PSD header,
 * palette segments, two stream holders and paint state, and returns a BoolDecoder.
 */
package app.imaging.psd.internal.engine.core.text;

import lib.imaging.core.image.formats.internal.sections.PsdHeader;
import app.forms.core.internal.streams.StreamHolder;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.drawing.Segmented;

public interface AbstractElement extends NullArgumentException
{
   BoolDecoder render(PixelStreamWrapper pixelRead, long totalCount, PsdHeader header, Segmented paletteList, StreamHolder fileStream,
      StreamHolder lenInt32Stream, PaintState alphaInfo);
}
