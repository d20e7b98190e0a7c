/*
 * Visitor that installs a TwoColorPaint on the canvas graphics, built from the brush index, the
 * canvas's horizontal scale and the record's color in native form.
 */
package app.forms.graphics.metafile;

import app.forms.core.imaging.metafile.wmf.gdi.TwoColorPaint;
import java.awt.Color;

final class SetBrushRecord extends RecordVisitor
{
  private int brushIndex;
  private Color color;

  public SetBrushRecord (int brushIndex, Color color)
  {
    this.brushIndex = brushIndex;
    this.color = color;
  }

  final void visit (RenderContext canvas)
  {
    // Background mode 2 adds the current background color as the paint's second color; any other
    // mode builds the paint from the foreground color alone.
    if (canvas.state.bkMode == 2)
    {
      canvas.getGraphics().setPaint(new TwoColorPaint(this.brushIndex,
                                      (float) canvas.scaleX,
                                      canvas.toNativeColor(this.color),
                                      canvas.toNativeColor(canvas.state.bkColor)));
    }
    else
    {
      canvas.getGraphics().setPaint(new TwoColorPaint(this.brushIndex,
                                      (float) canvas.scaleX,
                                      canvas.toNativeColor(this.color)));
    }
  }
}
