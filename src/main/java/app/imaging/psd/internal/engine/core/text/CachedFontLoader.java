/*
 * Adapts a TextLayoutEngine to its LayoutStrategy contract by forwarding each layoutText call,
 * with all four arguments unchanged, to a routine on the host engine given at construction.
 */
package app.imaging.psd.internal.engine.core.text;

import app.imaging.engine.image.raster.base.pixels.Pair;
import app.forms.imaging.drawing.Color2;
import app.forms.imaging.drawing.Font2;
import app.forms.imaging.drawing.Rect2;
import app.forms.graphics.nodes.Size;

final class CachedFontLoader extends TextLayoutEngine.LayoutStrategy {
  private TextLayoutEngine host;


  CachedFontLoader(TextLayoutEngine host) {
    super();
    this.host = host;
  }

  @Override
  public final Pair<int[], Rect2> layoutText(String item, Font2 font, Color2 textTint, Size cellSize) {
    return TextLayoutEngine.access$7700(host, item, font, textTint, cellSize);
  }
}
