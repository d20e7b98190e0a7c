/*
 * Contract that produces a PixelBuffer, selected by one boolean flag.
 */
package app.forms.imaging.internal.engine.pixels;

import app.forms.imaging.drawing.core.image.PixelBuffer;

public interface DecoderFactory {
    PixelBuffer createDecoder(boolean flag);
}
