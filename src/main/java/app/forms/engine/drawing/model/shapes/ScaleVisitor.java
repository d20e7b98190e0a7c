/*
 * Multiplies a scene's geometry by one factor. setScale stores the factor, clears the font cache
 * and sends the visitor into the node tree, whose accept methods call the visit methods below.
 * Most visit methods build new scaled points, sizes or rectangles and hand them back through the
 * node's setters. They also recurse into nested shapes, so one pass covers the whole subtree.
 * Fonts are resized only when scaleStroke was set before setScale, and the cache limits each font
 * to one resize per pass.
 */
package app.forms.engine.drawing.model.shapes;

import app.forms.core.collections.ResizableList;
import lib.runtime.core.internal.compat.system.collections.Hashtable2;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.lib.common.graphics.core.drawing.FontMetrics2;
import app.forms.lib.common.graphics.core.drawing.Brush;
import app.forms.lib.common.graphics.core.drawing.Border;
import app.forms.lib.common.graphics.core.drawing.Pen;
import app.forms.lib.common.graphics.core.drawing.ColorTheme;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.lib.common.graphics.core.drawing.StyledElement;
import app.forms.core.common.lang.base.types.Conversions;

public class ScaleVisitor extends VisitorAdapter {
   /**
    * When false, path-label fonts keep their size; all other scaling in this class happens either
    * way.
    */
   private boolean scaleStroke;
   /**
    * Zero until setScale sets it.
    */
   private float scale;
   // fonts already handled, so a font shared by several labels is scaled only once
   private Hashtable2 transformCache = new Hashtable2();

   private FloatPoint scalePoint(FloatPoint p) {
      return new FloatPoint(p.getX() * this.scale, p.getY() * this.scale);
   }

   private CacheKey scaleVector(CacheKey vec) {
      return new CacheKey(this.scaleRect(vec.getBounds()), vec.getText());
   }

   private FloatSize scaleSize(FloatSize s) {
      return new FloatSize(s.getWidth() * this.scale, s.getHeight() * this.scale);
   }

   private void applyScaleStroke(AffineMatrix transform) {
      transform.scale(this.scale, this.scale, 1);
      // Two calls go to the matrix: one by the factor with third argument 1, then one by its
      // reciprocal with third argument 0. At scale 2 these are scale(2,2,1) and scale(0.5,0.5,0).
      transform.scale((float)(1.0 / this.scale), (float)(1.0 / this.scale), 0);
   }

   @Override
   public void visitDocument(DrawContext doc) {
      ResizableList<FloatPoint> points = doc.getPoints();
      int i = 0;

      // The size is read once and each entry is replaced in the list with a scaled copy, e.g.
      // (3,4) at scale 2 becomes (6,8).
      for (int n = points.size(); i < n; i++) {
         points.set(i, this.scalePoint(points.get(i)));
      }
   }

   @Override
   public void visitParagraph(GlyphGroup para) {
      if (para.getImage() != null) {
         this.applyScaleStroke(para.getImage());
      }

      if (para.getFill() != null) {
         Pen stroke = para.getFill();
         // Example: a width of 1.5 at scale 2 becomes 3.
         stroke.setWidth(stroke.getWidth() * this.scale);
      }

      if (para.getStyle() != null) {
         Brush paint = para.getStyle();
         // Only paints that are a StyledElement are adjusted here; any other paint is left
         // untouched.
         StyledElement gradient = Conversions.castNullable(paint, StyledElement.class);
         if (gradient != null) {
            this.applyScaleStroke(gradient.getStyle());
            // Every StyledElement gets its transform step. Only type codes 3 and 4 also have
            // their own geometry rescaled.
            switch (paint.getType()) {
               case 3:
                  Border region = (Border)paint;
                  region.applyDefaultStyle(this.scaleRect(region.getDefaultStyle()));
                  break;
               case 4:
                  ColorTheme texture = (ColorTheme)paint;
                  texture.attachPrimary(this.scalePoint(texture.getPrimaryPalette()));
                  // The owner is sent this same visitor, so its nested shapes get the same factor
                  // in this pass.
                  texture.getOwner().accept(this);
            }
         }
      }

      if (para.getShape() != null) {
         para.getShape().accept(this);
      }
   }

   @Override
   public void visitSpan(Square span) {
      span.applyTo(this.scalePoint(span.getPosition()));
      span.setSize(span.getSize() * this.scale);
   }

   @Override
   public void visitChartLink(ChartLink shape) {
      shape.setChart(this.scalePoint(shape.getChart()));
   }

   @Override
   public void visitBreak(PathBuilder elem) {
   }

   @Override
   public void visitFrameImage(FrameImage img) {
      if (img.getStyle() != null) {
         img.setStyle(this.scaleVector(img.getStyle()));
      }

      img.moveTo(this.scalePoint(img.getPoint()));
      img.setAnchor(this.scaleSize(img.getAnchor()));
   }

   @Override
   public void visitPointLabel(PointLabel rect) {
      rect.applyOrigin(this.scalePoint(rect.getOrigin()));
   }

   @Override
   public void visitLineBreak(Rotator lb) {
   }

   @Override
   public boolean visitFilter(DataNode line) {
      // Returning true means every visible DataNode has its children and itself visited.
      return true;
   }

   @Override
   public void visitChart(ChartView pt) {
      pt.applyTo(this.scalePoint(pt.getPosition()));
   }

   @Override
   public void visitBezierCurve(BezierCurve res) {
      // A fresh pair is filled with scaled copies of the curve's four points and then handed to
      // the curve, so the curve's current points are only read, never changed in place.
      BoundsPair pair = new BoundsPair();
      pair.copyX1Y1To(this.scalePoint(res.getControlPoints().getX1Y1()));
      pair.copyCornerTo(this.scalePoint(res.getControlPoints().getCorner()));
      pair.copyX2Y2To(this.scalePoint(res.getControlPoints().getX2Y2()));
      pair.copyOriginTo(this.scalePoint(res.getControlPoints().getOrigin()));
      res.copyInto(pair);
   }

   @Override
   public void visitShapeStart(ShapeElement elem) {
      if (elem.getImage() != null) {
         this.applyScaleStroke(elem.getImage());
      }

      if (elem.getStyle() != null) {
         elem.setStyle(this.scaleVector(elem.getStyle()));
      }

      if (elem.getShape() != null) {
         elem.getShape().accept(this);
      }
   }

   @Override
   public void visitText(TextNode data) {
      data.applyTo(this.scalePoint(data.getPosition()));
      data.setSize(this.scaleSize(data.getSize()));
   }

   @Override
   public void visitPathLabel(PathLabel line) {
      // The nested shape is scaled first, then this label's matrix, font, origin and size.
      if (line.getShape() != null) {
         line.getShape().accept(this);
      }

      if (line.getImage() != null) {
         this.applyScaleStroke(line.getImage());
      }

      if (line.getFont() != null) {
         FontMetrics2 font = line.getFont();
         // A font is recorded only when it is resized. The cache is reset by each setScale call,
         // so a font shared by several labels is resized once per call.
         if (this.scaleStroke && !this.transformCache.containsKey(font)) {
            this.transformCache.put(font, font);
            font.setSize(font.getSize() * this.scale);
         }
      }

      line.applyOrigin(this.scalePoint(line.getOrigin()));
      line.applySize(this.scaleSize(line.getSize()));
   }

   public FloatRectangle scaleRect(FloatRectangle rect) {
      // Every component is multiplied, e.g. (1,2,3,4) at scale 2 gives (2,4,6,8), so the rectangle
      // grows about the coordinate origin.
      return new FloatRectangle(rect.getX() * this.scale, rect.getY() * this.scale, rect.getWidth() * this.scale, rect.getHeight() * this.scale);
   }

   public void setScale(SceneNode node, double scale) {
      // The factor is narrowed to float before use. The cache is replaced before the traversal, so
      // fonts scaled in an earlier call are resized again.
      this.scale = (float)scale;
      this.transformCache = new Hashtable2();
      node.accept(this);
   }

   public void setScaleStroke(boolean scaleStroke) {
      this.scaleStroke = scaleStroke;
   }
}
