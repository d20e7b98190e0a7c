/*
 * Keeps a path as a linked list of PathItem entries that can be added at either end and walked
 * forwards or backwards. reverse rebuilds the path in the opposite direction while tracking the
 * current point as it goes.
 */
package app.forms.engine.imaging.impl.core.path;

import java.util.Iterator;
import java.util.LinkedList;

public class Path2 {
   private LinkedList<PathItem> segments = new LinkedList<>();

   public void clear() {
      this.segments.clear();
   }

   public int size() {
      return this.segments.size();
   }

   public void prepend(PathItem item) {
      this.segments.addFirst(item);
   }

   public Iterator<PathItem> iterator() {
      return this.segments.iterator();
   }

   public void append(PathItem item) {
      this.segments.addLast(item);
   }

   /**
    * Items of type 2 only set the current point. Types 4, 6 and 8 prepend a segment that runs back
    * to the previous current point, with control pairs in swapped order, and then move the current
    * point to their own last pair. Any other type is dropped. For example, a type 2 item at (0,0)
    * followed by a type 4 item at (5,0) gives a move to (5,0) and then a line to (0,0).
    */
   public Path2 reverse() {
      Path2 reversed = new Path2();
      float x = 0.0F;
      float y = 0.0F;

      for (PathItem item : this.segments) {
         float[] coords = item.getCoords();
         switch (item.getType()) {
            case 2:
               x = coords[0];
               y = coords[1];
               break;
            case 4:
               reversed.prepend(PathItem.createLineTo(x, y));
               x = coords[0];
               y = coords[1];
               break;
            case 6:
               reversed.prepend(PathItem.createQuad(coords[0], coords[1], x, y));
               x = coords[2];
               y = coords[3];
               break;
            case 8:
               reversed.prepend(PathItem.createCubic(coords[2], coords[3], coords[0], coords[1], x, y));
               x = coords[4];
               y = coords[5];
         }
      }

      // The final current point becomes the new start, so an empty list yields a single move to
      // (0,0).
      reversed.prepend(PathItem.createMoveTo(x, y));
      return reversed;
   }

   public Iterator<PathItem> reverseIterator() {
      return this.segments.descendingIterator();
   }
}
