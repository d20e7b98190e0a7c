/*
 * Holds the drawing state used while metafile records are played back: the current path, clip,
 * transforms, pen, font, colors, modes and the window/viewport mapping. The constructor sets the
 * starting values. clone gives a copy whose path, world and base transforms, rectangles and
 * mapping points are separate objects from the original's, while every other reference is shared.
 */
package app.forms.graphics.metafile;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

final class GraphicsState implements Cloneable {
  GeneralPath path;
  Shape fillShape;
  Shape clipShape;
  AffineTransform baseTransform;
  AffineTransform pageTransform;
  AffineTransform worldTransform;
  Shape outline;
  PenStyle penStyle;
  WmfFont font;
  Rectangle clipRect;
  Rectangle boundsRect;
  /** The clip the header sets up, kept to go back to. */
  Rectangle savedClip;
  int polyFillMode;
  int strokeMode;
  int mapMode;
  int textAlign;
  int bkMode;
  int spacing;
  int rasterOp2;
  int clipLevel;
  Color textColor;
  Color bkColor;
  boolean strokeEnabled;
  float miterLimit;
  RecordVisitor visitor;
  /** Arc direction (EMF SETARCDIRECTION): 1 counter-clockwise, 2 clockwise. */
  int arcMode = 1;
  /** Brush origin (SETBRUSHORGEX): where pattern brushes start. */
  int x;
  int y;
  /** Extra space between characters (WMF SETTEXTCHAREXTRA). */
  int textCharExtra;
  /** Window and viewport of the page mapping: window (logical) to viewport (device). */
  Point windowOrg = new Point();
  Point viewportOrg = new Point();
  /**
   * Both extents start at 1 by 1, so the window-to-viewport ratio is 1 until they are set.
   */
  Dimension windowExt = new Dimension(1, 1);
  Dimension viewportExt = new Dimension(1, 1);

  GraphicsState() {
    path = null;
    polyFillMode = 1;
    strokeMode = 1;
    mapMode = 1;
    textAlign = 0;
    bkMode = 0;
    spacing = 13;
    rasterOp2 = 0;
    clipLevel = 0;
    textColor = Color.BLACK;
    bkColor = Color.WHITE;
    strokeEnabled = true;
    miterLimit = 10.0f;
  }

  /** The winding rule of the polygon fill mode: ALTERNATE (1) is even-odd, WINDING (2) non-zero. */
  final int fillRule() {
    // Only polyFillMode 2 gives WIND_NON_ZERO; the default 1, or any other value, gives even-odd.
    return polyFillMode == 2 ? GeneralPath.WIND_NON_ZERO : GeneralPath.WIND_EVEN_ODD;
  }

  public final int isDashed() {
    // Returns 1 only when strokeMode is 2; the default 1 and all other values give 0.
    return strokeMode == 2 ? 1 : 0;
  }

  @Override
  public final Object clone() {
    GraphicsState state = null;
    try {
      // super.clone copies every field by reference, so fillShape, clipShape, pageTransform,
      // outline, savedClip, penStyle, font, the colors and visitor stay shared with the original.
      state = (GraphicsState) super.clone();
      if (state.path != null) {
        state.path = (GeneralPath) state.path.clone();
      }
      if (state.worldTransform != null) {
        state.worldTransform = (AffineTransform) state.worldTransform.clone();
      }
      if (state.baseTransform != null) {
        state.baseTransform = (AffineTransform) state.baseTransform.clone();
      }
      if (state.boundsRect != null) {
        state.boundsRect = (Rectangle) state.boundsRect.clone();
      }
      // These four are copied without a null check, relying on their field initializers.
      state.windowOrg = new Point(windowOrg);
      state.viewportOrg = new Point(viewportOrg);
      state.windowExt = new Dimension(windowExt);
      state.viewportExt = new Dimension(viewportExt);
      if (state.clipRect != null) {
        state.clipRect = (Rectangle) state.clipRect.clone();
      }
    } catch (final CloneNotSupportedException _ex) {
    }
    return state;
  }
}
