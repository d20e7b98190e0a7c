/*
 * Supplies a state factory whose three creation methods each hand their input to one converter:
 * font info to a font, a pen to a solid pen, and a zoom level to a brush. The bounds are returned
 * as fixed constants.
 */
package app.forms.core.drawing.render.graphics.util;

import app.forms.core.engine.graphics.impl.canvas.StateFactory;
import app.forms.imaging.common.core.converters.BrushMapper;
import app.forms.imaging.common.core.converters.FontConverter;
import app.forms.imaging.common.core.converters.PenConverter;
import app.forms.imaging.emf.Prototype;
import app.forms.core.drawing.model.FontInfo;
import app.forms.imaging.drawing.Pen;
import app.forms.imaging.drawing.ZoomLevel;

public class AuthParams implements StateFactory {
  @Override
  public int getNextState(int curState) {
    // An input of 1 gives 2, and any other value, including 2, gives 1.
    return curState == 1 ? 2 : 1;
  }

  @Override
  public Prototype forDistance(FontInfo data) {
    return FontConverter.toFont(data);
  }

  @Override
  public Prototype forLength(Pen data) {
    return PenConverter.toSolidPen(data);
  }

  @Override
  public Prototype forPosition(ZoomLevel data) {
    return BrushMapper.toBrush(data);
  }

  @Override
  public int getLowBound() {
    return -2147483640;
  }

  @Override
  public int getHighBound() {
    return -2147483643;
  }
}
