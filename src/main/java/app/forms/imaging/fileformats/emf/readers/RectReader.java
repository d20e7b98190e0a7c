/*
 * Reads float rectangles in X, Y, width, height order, either one at a time or as an array of
 * count entries.
 */
package app.forms.imaging.fileformats.emf.readers;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.runtime.system.core.drawing.FloatRect;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.common.runtime.interop.system.core.ArrayBase;

public class RectReader {
   public static FloatRect readRect(BinaryReader reader) {
      FloatRect rect = new FloatRect();
      rect.setX(reader.readFloat());
      rect.setY(reader.readFloat());
      rect.setWidth(reader.readFloat());
      rect.setHeight(reader.readFloat());
      return rect;
   }

   public static FloatRect[] readRectArray(int count, BinaryReader reader) {
      // The array is made through ArrayBase. Each entry is filled through copyInto on the element
      // already present rather than by assignment.
      FloatRect[] rects = (FloatRect[])ArrayBase.getInnerArray(ArrayBase.newArray(Conversions.getTypeInfo(FloatRect.class), count));

      for(int i = 0; i < rects.length; ++i) {
         // Java evaluates arguments left to right, so the four floats bind in stream order as X,
         // Y, width, height.
         new FloatRect(reader.readFloat(), reader.readFloat(), reader.readFloat(), reader.readFloat()).copyInto(rects[i]);
      }

      return rects;
   }
}
