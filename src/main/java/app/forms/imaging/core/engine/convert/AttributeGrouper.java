/*
 * Turns points that each carry a packed type byte into a GlyphGroup made of PathBuilder subpaths.
 * groupEntries walks the points in order. A type-0 point starts a new subpath. Consecutive points
 * that share a non-zero type collect in a pending list, and flushGroup turns that list into a
 * polyline (type 1) or segments (type 3) when the type changes or the input ends. groupFromMethod
 * feeds it the vertices and channel bytes of a LayerSection.
 */
package app.forms.imaging.core.engine.convert;

import app.forms.core.collections.ResizableList;
import app.forms.internal.psd.model.LayerSection;
import app.forms.internal.psd.model.PackedByte;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.engine.drawing.model.shapes.GlyphGroup;
import app.forms.engine.drawing.model.shapes.PathBuilder;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.engine.graphics.base.convert.VertexConverter;

public final class AttributeGrouper {
   /**
    * Type 1 needs at least two points, so a lone pending point is dropped, as is every type other
    * than 1 or 3.
    */
   private static void flushGroup(PathBuilder path, ResizableList<FloatPoint> points, int type) {
      switch(type) {
      case 1:
         if (points.size() > 1) {
            path.addPolyline(points.toArray(new FloatPoint[0]));
         }

         return;
      case 2:
      default:
         return;
      case 3:
         path.addSegments(points.toArray(new FloatPoint[0]));
      }
   }

   public static GlyphGroup groupFromMethod(LayerSection section) {
      // Sections with flag 0x1000 set produce no group
      if ((section.getCount() & 4096) == 4096) {
         return null;
      } else {
         FloatPoint[] points = VertexConverter.convertVertices(section.getLayers());
         // The types array is read with the same index as the points array, so it must be at least
         // as long.
         PackedByte[] types = Conversions.cast(section.getChannels(), PackedByte[].class);
         return groupEntries(points, types);
      }
   }

   public static GlyphGroup groupEntries(FloatPoint[] points, PackedByte[] types) {
      GlyphGroup group = new GlyphGroup();
      group.setIndex(1);
      ResizableList<FloatPoint> pending = new ResizableList<>();
      int previousType = 0;
      int previousFlags = 0;
      PathBuilder path = null;

      for(int index = 0; index < points.length; ++index) {
         if (previousType != 0 && previousType != types[index].getType()) {
            flushGroup(path, pending, previousType);
            pending.clear();
            // Carrying the last point of the finished run makes the next run start where the
            // previous one ended. For types [0,1,1,3,3], the polyline takes points 0–2 and the
            // segments take points 2–4.
            if (types[index].getType() != 0 && index > 0) {
               FloatPoint previous = points[index - 1];
               pending.add(previous.copy());
            }
         }

         // A type-0 point begins a subpath. The previous subpath joins the group only if it got at
         // least one child, and this point becomes the first pending point.
         if (types[index].getType() == 0) {
            pending.clear();
            if (path != null && path.getChildCount() > 0) {
               // previousFlags still holds the high bits of the last point of the subpath being
               // closed, and bit 8 of it marks the path.
               path.setFlagged((previousFlags & 8) == 8);
               group.addChild(path);
            }

            path = new PathBuilder();
         }

         FloatPoint point = points[index];
         pending.add(point.copy());
         previousType = types[index].getType();
         previousFlags = types[index].getHigh();
      }

      // Whatever run is still pending at the end is flushed with the type of the final point.
      if (pending.size() > 0) {
         flushGroup(path, pending, previousType);
      }

      if (path != null && path.getChildCount() > 0) {
         path.setFlagged((previousFlags & 8) == 8);
         group.addChild(path);
      }

      return group;
   }

}
