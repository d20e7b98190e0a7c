/*
 * Built from a position pair, a string, a font source, a colour and a transform.
 */
package app.forms.graphics.metafile;

import java.awt.Color;
import java.awt.geom.AffineTransform;

final class StyledTextSpec {
  StyledTextSpec(final float i, final float j, final String s, final app.engine.core.pdf.io.FileSource ffont,
      final Color fcolor, final AffineTransform ftx) {
  }
}
