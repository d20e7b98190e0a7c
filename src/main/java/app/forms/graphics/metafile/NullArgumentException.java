/*
 * A point-array record of type 804 whose render draws the inherited points as a polygon through
 * the context. It then runs the base render step.
 */
package app.forms.graphics.metafile;

import app.lib.graphics.imaging.core.formats.metafile.WmfImage;
import app.forms.core.exceptions.SyncException;

final class NullArgumentException extends PointArrayRecord {
  public NullArgumentException() {}

  @Override
  public final void render(RenderContext context, WmfImage metafile, int recIdx) throws SyncException {
    context.drawPolygon(this.points);
    super.render(context, metafile, recIdx);
  }

  @Override
  public final short getRecordType() {
    return 804;
  }
}
