package app.forms.imaging.fileformats.emf.readers;

import app.forms.runtime.system.core.drawing.FloatRect;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.imaging.formats.metafile.types.TypeInfo;
import app.forms.imaging.formats.metafile.util.ArrayHelper;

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
      FloatRect[] rects = (FloatRect[])ArrayHelper.getInnerArray(
            ArrayHelper.newArray(TypeInfo.getTypeInfo(FloatRect.class), count));

      for(int i = 0; i < rects.length; ++i) {
         new FloatRect(reader.readFloat(), reader.readFloat(), reader.readFloat(), reader.readFloat()).copyInto(rects[i]);
      }

      return rects;
   }
}
