package app.forms.engine.drawing.model.shapes;

import app.forms.core.collections.ResizableList;
import lib.runtime.core.internal.compat.system.collections.Hashtable2;
import app.forms.runtime.system.core.drawing.PointF;
import app.forms.core.engine.drawing.model.geometry.RectangleF;
import app.forms.core.engine.drawing.model.geometry.SizeF;
import app.forms.core.engine.drawing.model.paint.Font;
import app.forms.core.engine.drawing.model.paint.Paint;
import app.forms.core.engine.drawing.model.paint.RegionPaint;
import app.forms.core.engine.drawing.model.paint.Stroke;
import app.forms.core.engine.drawing.model.paint.TexturePaint;
import app.forms.core.engine.drawing.model.paint.Transform;
import app.forms.core.engine.drawing.model.paint.TransformPaint;
import app.forms.core.engine.drawing.model.util.Casts;

/**
 * Walks a node tree and multiplies its geometry by one factor, in place. Start it through
 * setScale, which stores the factor and begins the walk.
 */
public class ScaleVisitor extends VisitorAdapter {
   private boolean scaleStroke;
   private float scale;
   // fonts already handled, so a font shared by several labels is scaled only once
   private Hashtable2 transformCache = new Hashtable2();

   private PointF scalePoint(PointF p) {
      return new PointF(p.getX() * this.scale, p.getY() * this.scale);
   }

   private CacheKey scaleVector(CacheKey vec) {
      return new CacheKey(this.scaleRect(vec.getBounds()), vec.getText());
   }

   private SizeF scaleSize(SizeF s) {
      return new SizeF(s.getWidth() * this.scale, s.getHeight() * this.scale);
   }

   private void applyScaleStroke(Transform transform) {
      transform.scale(this.scale, this.scale, 1);
      transform.scale((float)(1.0 / this.scale), (float)(1.0 / this.scale), 0);
   }

   @Override
   public void visitDocument(DrawContext doc) {
      ResizableList<PointF> points = doc.getPoints();
      int i = 0;

      // The size is read once. Entries are replaced at the same index, so the list length never
      // changes during the loop.
      for (int n = points.size(); i < n; i++) {
         points.set(i, this.scalePoint((PointF)points.get(i)));
      }
   }

   @Override
   public void visitParagraph(GlyphGroup para) {
      if (para.getImage() != null) {
         this.applyScaleStroke(para.getImage());
      }

      if (para.getFill() != null) {
         Stroke stroke = para.getFill();
         // Stroke width grows with the geometry, so a factor of 2 turns a 1.5 wide stroke into 3.
         stroke.setWidth(stroke.getWidth() * this.scale);
      }

      if (para.getStyle() != null) {
         Paint paint = para.getStyle();
         // Only paints that are a TransformPaint are adjusted here; any other paint is left
         // untouched.
         TransformPaint gradient = Casts.castNullable(paint, TransformPaint.class);
         if (gradient != null) {
            this.applyScaleStroke(gradient.getStyle());
            // Every TransformPaint gets its transform step. Only type codes 3 and 4 also have
            // their own geometry rescaled.
            switch (paint.getType()) {
               case 3:
                  RegionPaint region = (RegionPaint)paint;
                  region.applyDefaultStyle(this.scaleRect(region.getDefaultStyle()));
                  break;
               case 4:
                  TexturePaint texture = (TexturePaint)paint;
                  texture.attachPrimary(this.scalePoint(texture.getPrimaryPalette()));
                  // The texture's owner subtree is walked by this same visitor, so it gets the
                  // same factor and shares the font cache.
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
      span.applyOrigin(this.scalePoint(span.getOrigin()));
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
      return true;
   }

   @Override
   public void visitChartView(ChartView pt) {
      pt.applyOrigin(this.scalePoint(pt.getOrigin()));
   }

   @Override
   public void visitBezierCurve(BezierCurve res) {
      // Builds a new pair from scaled copies of all four control points, then copies it into the
      // curve.
      BoundsPair pair = new BoundsPair();
      pair.copyX1Y1To(this.scalePoint(res.getControlPoints().getX1Y1()));
      pair.copyCornerTo(this.scalePoint(res.getControlPoints().getCorner()));
      pair.copyX2Y2To(this.scalePoint(res.getControlPoints().getX2Y2()));
      pair.copyOriginTo(this.scalePoint(res.getControlPoints().getOrigin()));
      res.copyInto(pair);
   }

   @Override
   public void visitShapeElement(ShapeElement elem) {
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
      data.applyOrigin(this.scalePoint(data.getOrigin()));
      data.copyPositionTo(this.scaleSize(data.getPosition()));
   }

   @Override
   public void visitPathLabel(PathLabel line) {
      if (line.getShape() != null) {
         line.getShape().accept(this);
      }

      if (line.getImage() != null) {
         this.applyScaleStroke(line.getImage());
      }

      if (line.getFont() != null) {
         Font font = line.getFont();
         // A font is recorded even when scaleStroke is false. The cache is never cleared, so a
         // font seen in an earlier setScale call with this visitor is not resized in a later one.
         if (!this.transformCache.contains(font)) {
            this.transformCache.put(font, font);
            if (this.scaleStroke) {
               font.setSize(font.getSize() * this.scale);
            }
         }
      }

      // Origin and size are scaled on every visit. Only the font size is guarded by the cache.
      line.applyOrigin(this.scalePoint(line.getOrigin()));
      line.applySize(this.scaleSize(line.getSize()));
   }

   public RectangleF scaleRect(RectangleF rect) {
      return new RectangleF(rect.getX() * this.scale, rect.getY() * this.scale, rect.getWidth() * this.scale, rect.getHeight() * this.scale);
   }

   public void setScale(SceneNode node, double scale) {
      // The factor is stored as a float, so double precision beyond float is lost before any
      // multiplication.
      this.scale = (float)scale;
      node.accept(this);
   }

   public void setScaleStroke(boolean scaleStroke) {
      this.scaleStroke = scaleStroke;
   }
}
