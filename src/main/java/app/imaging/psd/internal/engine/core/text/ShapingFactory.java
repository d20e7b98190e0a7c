/*
 * Declares a TagProvider that also builds a Positioned result from a pixel stream, header and
 * Segmented value.
 */
package app.imaging.psd.internal.engine.core.text;

import lib.imaging.core.image.formats.internal.sections.PsdHeader;
import app.forms.imaging.drawing.Segmented;
import app.forms.imaging.core.PixelStreamWrapper;

public interface ShapingFactory extends TagProvider {
  Positioned shapeFor(PixelStreamWrapper input, long l, PsdHeader header, Segmented segmented);
}
