/*
 * Wraps a glyph renderer so that an array processor runs over the same bounds and pixel buffer
 * right after each glyph render call.
 */
package imaging.sdk.core.framework.internal.shared.processing;

import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;

public class DelegatingStage implements GlyphRenderer {
  private final ArrayProcessor postStage;
  private final GlyphRenderer stage;

  public DelegatingStage(ArrayProcessor i, GlyphRenderer o) {
    postStage = i;
    stage = o;
  }

  @Override
  public void renderGlyphs(Rect2 bounds, int[] pixels,
      Point2 point, Point2 source) {
    stage.renderGlyphs(bounds, pixels, point, source);
    // Runs second so it sees the freshly rendered pixels.
    postStage.process(bounds, pixels);
  }
}
