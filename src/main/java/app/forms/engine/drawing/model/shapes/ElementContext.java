/*
 * Computes the bounding rectangle of a scene node and everything under it by visiting the nodes.
 * begin resets the result and calls accept on the node, which drives the visit callbacks. Shape,
 * paragraph and path-label visits push a combined transform, and paragraphs also push a padding
 * amount. Leaf visits inflate each rectangle by that padding, map it through that transform and
 * merge it into state. The matching end visits pop these entries, so every start callback needs
 * its paired end callback.
 */
package app.forms.engine.drawing.model.shapes;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.internal.port.system.geometry.FloatSize;
import lib.runtime.core.internal.compat.system.collections.ArrayStack;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.core.collections.ResizableList;

/**
 * Calcula el rectángulo que envuelve a un nodo y a todos sus hijos,
 * acumulando en pilas las transformaciones y la mitad del ancho de
 * cada grupo visitado.
 */
public class ElementContext
   extends VisitorAdapter
{
   /**
    * Holds one Float per open paragraph, pushed in visitParagraph and popped in visitGroupEnd;
    * only the top entry inflates rectangles.
    */
   private ArrayStack sizes = new ArrayStack();
   /**
    * Each entry is already combined with the entry below it, so the top matrix alone maps a
    * rectangle into outer coordinates.
    */
   private ArrayStack transforms = new ArrayStack();
   private FloatRectangle state = new FloatRectangle();
   /**
    * Stays false until the first rectangle arrives, so that rectangle replaces the reset state
    * instead of being united with it.
    */
   private boolean applied;
   private DecimalConverter builder; 

   private void resetStack()
   {
      transforms.pop();
   }

   private void pushNode(Drawable2 node)
   {
      AffineMatrix current = node.getImage();
      if (current == null) {
         current = new AffineMatrix();
      }
      if (transforms.size() > 0) {
         AffineMatrix parent = (AffineMatrix)this.transforms.peek();
         // The node's matrix is copied before it is combined with the parent's matrix, so the
         // node's own matrix stays unchanged.
         current = current.copy();
         current.multiply(parent, 1);
      }
      this.transforms.push(current);

   }

   /**
    * Agranda el rectángulo por el valor en la cima de sizes, lo transforma
    * con la matriz en la cima de transforms y lo une al estado acumulado.
    */
   private void applyState(FloatRectangle rect)
   {
      if (this.sizes.size() > 0) {
         Float temp = Conversions.requireValue(this.sizes.peek(), float.class);
         float scale = temp.floatValue();
         // For a fill width of 4 the top value is 2, and a 10x10 rectangle is inflated by 2 on
         // both axes before it is mapped.
         rect = FloatRectangle.inflated(rect, scale, scale);
      }
      if (this.transforms.size() > 0) {
         AffineMatrix parant = (AffineMatrix)this.transforms.peek();
         rect = parant.mapRect(rect);
      }
      if (this.applied) {
         // For example, a running state of (0,0)-(10,10) and a new rectangle of (5,5)-(20,8) give
         // (0,0)-(20,10).
         FloatRectangle updated = FloatRectangle.union(this.state, rect);
         updated.copyTo(this.state);
      } else {
         rect.copyTo(this.state);
         this.applied = true;
      }

   }

   private void applyBlock(FloatPoint offset)
   {
      // A point counts as a zero-size rectangle, so it still widens the bounds after padding and
      // transforming.
      applyState(new FloatRectangle(offset, FloatSize.EMPTY));
   }

   @Override
   public void visitText(TextNode node)
   {
      applyState(node.createState());
   }

   @Override
   public void visitGroupEnd(GlyphGroup node)
   {
      // Pops both stacks that visitParagraph pushed, so it must follow a matching visitParagraph.
      this.sizes.pop();
      resetStack();
   }

   @Override
   public void visitTextElement(TextElement node)
   {
      applyState(node.createState());
   }

   @Override
   public boolean visitFilter(DataNode node)
   {
      return true;
   }

   @Override
   public void visitBreak(PathBuilder node)
   {
   }

   @Override
   public void visitPathLabel(PathLabel node)
   {
      // The label's bounds are mapped through its own transform combined with the parent's, and
      // that transform is dropped right after.
      pushNode(node);
      applyState(node.getBounds());
      resetStack();
   }

   @Override
   public void visitPathEnd(PathBuilder node)
   {
   }

   @Override
   public void visitPointLabel(PointLabel node)
   {
      applyBlock(node.getOrigin());
   }

   @Override
   public void visitLineBreak(Rotator node)
   {
   }

   @Override
   public void visitRotator(Rotator node)
   {
   }

   @Override
   public void visitDocument(DrawContext node)
   {
      ResizableList.Enumerator<FloatPoint> localCursor = node.getPoints().iterator();
      try {
         while (localCursor.hasNext()) {
            applyBlock(localCursor.next());
         }
      } finally {
         // el cursor solo se libera si admite disposición
         if (Conversions.isInstance(localCursor, Disposable2.class)) {
            localCursor.dispose();
         }
      }
   }

   @Override
   public void visitShapeStart(ShapeElement node)
   {
      // The pushed transform stays in effect for every callback until the paired visitShapeEnd.
      pushNode(node);
   }

   @Override
   public void visitShapeEnd(ShapeElement node)
   {
      resetStack();
   }

   @Override
   public void visitFrameImage(FrameImage node)
   {
      applyState(node.getSize());
   }

   @Override
   public void visitChart(ChartView node)
   {
      applyState(node.createState());
   }

   @Override
   public void visitChartLink(ChartLink node) 
   {
      applyBlock(node.getChart());
   }

   @Override
   public void visitLeaf(LeafNode node)
   {
      applyState(node.createState());
   }

   @Override
   public void visitParagraph(GlyphGroup node)
   {
      pushNode(node);
      if (node.getFill() != null) {
         // Half of the fill's width becomes the padding for rectangles inside this group; without
         // a fill 0 is pushed, so visitGroupEnd always has an entry to pop.
         this.sizes.push(node.getFill().getWidth() / 2.0F);
      }
      else {
         this.sizes.push(0.0F);
      }

   }

   @Override
   public void visitSpan(Square node)
   {
      applyState(node.createState());
   }

   public FloatRectangle begin(SceneNode node)
   {
      // Resetting here makes the instance reusable, but the returned rectangle is this.state
      // itself, so the next begin overwrites a result the caller has kept.
      FloatRectangle.EMPTY.copyTo(this.state);
      this.applied = false;
      if (node == null) {
         // A null node skips the visit and returns the shared EMPTY constant.
         return FloatRectangle.EMPTY;
      }
      node.accept(this);
      return this.state;
   }

   @Override
   public void visitBezierCurve(BezierCurve node)
   {
      if (builder==null){
         // The converter is created on the first curve and reused for later ones.
         builder = new DecimalConverter();                 
      }
      FloatRectangle rect=builder.decode(node);
      applyState(rect);
   }
}
