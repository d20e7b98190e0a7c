/*
 * Declares shaping of a pixel stream at an offset into a Positioned result through a RangeCopier,
 * plus a flags getter.
 */
package app.imaging.psd.internal.engine.core.text;

import lib.imaging.core.image.formats.internal.sections.PsdHeader;
import app.forms.imaging.core.PixelStreamWrapper;

public interface TextShaper {
  Positioned shape(PixelStreamWrapper input, long offset, PsdHeader header, RangeCopier copier);

  short getFlags();
}
