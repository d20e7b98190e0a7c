/*
 * Turns the stored points and their per-point type flags into a Java2D path, then adds that path
 * to the layer manager when the record body is prepared.
 */
package app.forms.core.imaging.metafile.emf.records;

import app.forms.lib.imaging.internal.core.records.Box;
import app.forms.media.imaging.core.errors.ImagingException;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.drawing.metafile.engine.player.LayerManager;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.GeneralPath;

public abstract class PathRecord extends Box {
  Rectangle bounds;
  Point[] points;
  byte[] pointTypes;

  @Override
  protected void prepareBody(final LayerManager out, final Metafile file,
      int order) throws ImagingException {
    // Builds a fresh path on every call, so points must hold at least as many entries as
    // pointTypes.
    out.appendShape(toPath());
  }

  /**
   * Builds a path from the points: bits 1-2 of each type byte select move, line or
   * Bezier (three points), bit 0 closes the figure.
   */
  public GeneralPath toPath() {
    GeneralPath result = new GeneralPath();
    int i = 0;
    while (i < pointTypes.length) {
      // Masking with 6 keeps bits 1 and 2: 6 moves, 2 draws a line, 4 starts a three-point Bezier,
      // and 0 skips the point.
      switch (pointTypes[i] & 6) {
        case 6:
          result.moveTo(points[i].x, points[i].y);
          i++;
          break;
        case 2:
          result.lineTo(points[i].x, points[i].y);
          i++;
          break;
        case 4:
          // If fewer than three points remain, the loop ends without drawing the partial curve;
          // for example, i=4 with a length of 6.
          if (i + 2 >= pointTypes.length) {
            i = pointTypes.length;
            break;
          }
          result.curveTo(points[i].x, points[i].y, points[i + 1].x, points[i + 1].y,
              points[i + 2].x, points[i + 2].y);
          i += 3;
          break;
        default:
          i++;
          break;
      }
      // Tests the close flag on the last point consumed, so for a curve only the flag on its third
      // point counts.
      if ((pointTypes[i - 1] & 1 /*00000001b*/) != 0)
        result.closePath();
    }
    return result;
  }
}
