package app.forms.core.internal.imaging.encoding;

import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;

/**
 * A colour encoder: turns pixels into the bytes of an output colour space.
 */
public interface ColorEncoder {

    /** Encodes a region of byte pixels, with paint state. */
    void renderPixels(Rect2 region, byte[] data, Point2 offset, Point2 brush, PaintState paint);

    /** The number of output bytes the given number of pixels encodes to. */
    long lengthFor(long glyphs);
}
