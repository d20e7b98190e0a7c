package app.forms.graphics.metafile;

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
    if (canvas.settings.antialias)
    {
      canvas.getGraphics().setPaint(new FadePaint(this.brushIndex,
                                      canvas.fadeStart,
                                      canvas.blendColor(this.color),
                                      canvas.settings.alphaMode));
    }
    else
    {
      canvas.getGraphics().setPaint(new FadePaint(this.brushIndex,
                                      canvas.fadeStart,
                                      canvas.blendColor(this.color)));
    }
  }
}
