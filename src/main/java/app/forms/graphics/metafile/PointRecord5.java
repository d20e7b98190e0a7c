/*
 * Point record that, on playback, moves the canvas's current position to point and then runs
 * PointRecord6's playback; the two-int constructor sets point directly.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import java.awt.Point;

final class PointRecord5 extends PointRecord6
{
  public PointRecord5 () {
  }

  public PointRecord5(int x, int y)
  {
    this.point = new Point(x, y);
  }

  public final void playback (RenderContext canvas, EmfMetafile metafile, int index) throws SyncException
  {
    canvas.moveTo(this.point.x, this.point.y);
    super.playback(canvas, metafile, index);
  }

  public final int getRecordType ()
  {
    return 27;
  }
}
