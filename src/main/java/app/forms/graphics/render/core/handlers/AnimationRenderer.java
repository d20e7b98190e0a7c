/*
 * Turns a holder's point list into a polyline of curve segments whose first control point mirrors
 * the end of the previous polyline, and appends it to the path builder. visitNode starts from the
 * builder shape's origin and fills a result array slot by slot, inserting a reflected control
 * point after each segment end. It reads and then overwrites the context's item array, which is
 * how consecutive nodes chain. After emitting, the shape origin moves to the last result point,
 * where the next visitor starts.
 */
package app.forms.graphics.render.core.handlers;

import app.forms.core.collections.IndexedList;
import app.forms.layout.component.SlotArrayHolder;
import app.forms.imaging.drawing.FloatPoint;
import app.forms.drawing.engine.scene.passes.NodeVisitor;
import app.forms.drawing.engine.scene.passes.RenderContext;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.render.engine.model.builder.PathBuilder;
import app.forms.core.drawing.internal.impl.helpers.ShapeNode;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.imaging.composite.TreeNode;

public class AnimationRenderer extends NodeVisitor {
   // Reflects the point at index - 2 through the point at index - 1.
   private static FloatPoint reflectPoint(IndexedList<FloatPoint> points, int index) {
      // Requires an index of at least 2 because it reads the two points before index; for (1,1)
      // then (3,2), dx is 2 and dy is 1, giving (5,3).
      FloatPoint previous = (FloatPoint) points.getAt(index - 2);
      FloatPoint last = (FloatPoint) points.getAt(index - 2 + 1);
      float dx = last.getX() - previous.getX();
      float dy = last.getY() - previous.getY();
      return new FloatPoint(last.getX() + dx, last.getY() + dy);
   }

   @Override
   protected final void visitNode(RenderContext context, TreeNode node) {
      SlotArrayHolder holder = Conversions.castNullable(node, SlotArrayHolder.class);
      if (holder != null) {
         FloatPoint[] points = holder.getItems();
         PathBuilder builder = context.getNodes();
         ShapeNode shape = builder.getContext();
         FloatPoint current = new FloatPoint(shape.getOrigin().getX(), shape.getOrigin().getY());
         boolean closed = holder.isEnabled();
         int pointIndex = 0;
         int slot = 2;
         FloatPoint[] result;
         if (!closed) {
            FloatPoint[] previousItems = context.getItems();
            // The size is points.length * 3 / 2 + 1; with 4 points that is 7: slot 0 holds the
            // origin, slot 1 the leading control point, and slots 2 to 6 the points plus one
            // reflected control.
            result = (FloatPoint[])ArrayBase.getInnerArray(ArrayBase.newArray(Conversions.getTypeInfo(FloatPoint.class), points.length * 3 / 2 + 1));
            current.copyInto(result[0]);
            if (points.length != 0) {
               FloatPoint control;
               FloatPoint target;
               // Reflection needs the previous polyline's last two points, so with fewer than two
               // stored items the leading control falls back to a new origin point.
               if (previousItems != null && previousItems.length > 1) {
                  control = reflectPoint(ArrayBase.asList(previousItems), previousItems.length);
                  target = result[1];
               } else {
                  control = FloatPoint.newOrigin();
                  target = result[1];
               }

               control.copyInto(target);
               // Open input is relative: each point is shifted by offset, which starts at the
               // current origin and moves to each segment end at slots that are multiples of 3.
               FloatPoint offset = current.duplicate();

               while(pointIndex < points.length) {
                  FloatPoint point = points[pointIndex].duplicate();
                  result[slot] = new FloatPoint(point.getX() + offset.getX(), point.getY() + offset.getY());
                  // every third slot is followed by a reflected control point
                  if (pointIndex > 0 && slot % 3 == 0 && slot < result.length - 1) {
                     result[slot].copyInto(offset);
                     ++slot;
                     reflectPoint(ArrayBase.asList(result), slot).copyInto(result[slot]);
                  }

                  ++pointIndex;
                  ++slot;
               }
            }
         } else {
            FloatPoint[] previousItems = context.getItems();
            result = (FloatPoint[])ArrayBase.getInnerArray(ArrayBase.newArray(Conversions.getTypeInfo(FloatPoint.class), points.length * 3 / 2 + 1));
            current.copyInto(result[0]);
            FloatPoint control;
            FloatPoint target;
            if (previousItems != null && previousItems.length > 1) {
               control = reflectPoint(ArrayBase.asList(previousItems), previousItems.length);
               target = result[1];
            } else {
               control = FloatPoint.newOrigin();
               target = result[1];
            }

            control.copyInto(target);

            while(pointIndex < points.length) {
               points[pointIndex].copyInto(result[slot]);
               // Closed points are copied absolute without offset, and the bound uses
               // result.length as in the open case.
               if (pointIndex > 0 && slot % 3 == 0 && slot < result.length - 1) {
                  ++slot;
                  reflectPoint(ArrayBase.asList(result), slot).copyInto(result[slot]);
               }

               ++pointIndex;
               ++slot;
            }
         }

         // Storing the result in the context lets the next node reflect its last two points; a
         // one-slot result emits nothing and leaves the origin unchanged.
         if (result.length > 1) {
            context.setItems(result);
            builder.addPolyline(result);
            shape.setOrigin(result[result.length - 1]);
         }

      }
   }

   public AnimationRenderer() {
   }
}
