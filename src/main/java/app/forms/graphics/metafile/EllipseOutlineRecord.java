package app.forms.graphics.metafile;

import java.awt.geom.Ellipse2D;
import lib.graphics.metafile.format.exceptions.MetafileException;

final class EllipseOutlineRecord extends AbstractElement {
   @Override
   public final void render(RenderContext context, DecimalConverter converter, int index) throws MetafileException {
      Ellipse2D.Float ellipse = new Ellipse2D.Float(this.bounds.x, this.bounds.y, this.bounds.width - 1, this.bounds.height - 1);
      context.fillShape(ellipse);
      context.strokeShape(ellipse);
      super.render(context, converter, index);
   }

   @Override
   public final short getWmfType() {
      return 1048;
   }
}
