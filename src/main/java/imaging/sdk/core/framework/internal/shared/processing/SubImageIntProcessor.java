package imaging.sdk.core.framework.internal.shared.processing;

import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;

public class SubImageIntProcessor implements GlyphRenderer {
  private final Point2 identity = new Point2();
  private final ArrayProcessor source;
  
  /**
   * Initializes a new instance of the {@link SubImageIntProcessor} class.
   * @param source The source.
   */
  public SubImageIntProcessor(ArrayProcessor source) {
    this(source, new Point2(0, 0));
  }
  
  /**
   * Initializes a new instance of the {@link SubImageIntProcessor} class.
   * @param source The source.
   * @param identity The identity.
   */
  public SubImageIntProcessor(ArrayProcessor source, Point2 identity) {
    this.source = source;
    identity.copyTo(this.identity);
  }
  
  @Override
  public void renderGlyphs(Rect2 bounds, int[] data, Point2 location,
      Point2 clip) {
    // The bounds are shifted by the identity offset and clamped at 0, so negative shifted
    // coordinates map to the top or left edge while width and height are kept.
    Rect2 rect = new Rect2(
        MathUtils.maxInt(0, bounds.getX() + identity.getCoordX()),
        MathUtils.maxInt(0, bounds.getTop() + identity.getCoordY()),
        bounds.getWidth(), bounds.getHeight());
    
    source.process(rect, data);
  }
  
}
