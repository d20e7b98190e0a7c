/*
 * Declares a contract that builds an ImageSource from a pixel stream, a long argument, the PSD
 * header, a row transform, two stream holders and paint state, plus a flags getter.
 */
package app.imaging.psd.internal.engine.core.text;

import lib.imaging.core.image.formats.internal.sections.PsdHeader;
import app.forms.core.internal.streams.StreamHolder;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.core.PixelStreamWrapper;

public interface GlyphShaper {
  ImageSource shapeRun(PixelStreamWrapper i, long l, PsdHeader header, PixelRowTransform pixelRowTransform, StreamHolder streamHolder, StreamHolder streamHolder2, PaintState paintState);

  short getFlags();
}
