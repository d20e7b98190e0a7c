package app.forms.graphics.metafile;

import java.awt.Color;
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
    textColor = Color.WHITE;
    bkColor = Color.BLACK;
    strokeEnabled = true;
    miterLimit = 10.0f;
  }

  public final int isDashed() {
    return strokeMode == 2 ? 1 : 0;
  }

  @Override
  public final Object clone() {
    GraphicsState state = null;
    try {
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
      if (state.clipRect != null) {
        state.clipRect = (Rectangle) state.clipRect.clone();
      }
    } catch (final CloneNotSupportedException _ex) {
    }
    return state;
  }
}
