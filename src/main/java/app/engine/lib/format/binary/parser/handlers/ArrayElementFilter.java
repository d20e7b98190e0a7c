package app.engine.lib.format.binary.parser.handlers;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.ArrayHolder;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.core.shared.system.base.emfplus.RecordParser;
import app.forms.runtime.system.core.drawing.Rectangle2;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.platform.io.AbstractStream;

public class ArrayElementFilter extends RecordParser {
   @Override
   public boolean parseRecords(Descriptor[] descriptors, AbstractStream stream) {
      ArrayHolder arrayHolderHeader = new ArrayHolder(descriptors[0]);
      BinaryReader binaryReader = new BinaryReader(stream);
      Rectangle2[] arrayRectangle2s = (Rectangle2[])ArrayBase.getInnerArray(ArrayBase.newArray(Conversions.typeOf(Rectangle2.class), arrayHolderHeader.getCount()));
      int i;
      // Compressed rectangles are stored as 16-bit values, the others as floating point values.
      if (arrayHolderHeader.isCompressed()) {
         for(i = 0; i < arrayRectangle2s.length; ++i) {
            arrayRectangle2s[i].setX(Conversions.castToInt32(binaryReader.readInt16(), 6));
            arrayRectangle2s[i].setY(Conversions.castToInt32(binaryReader.readInt16(), 6));
            arrayRectangle2s[i].setWidth(Conversions.castToInt32(binaryReader.readInt16(), 6));
            arrayRectangle2s[i].setHeight(Conversions.castToInt32(binaryReader.readInt16(), 6));
         }
      } else {
         for(i = 0; i < arrayRectangle2s.length; ++i) {
            arrayRectangle2s[i].setX(binaryReader.readFloat());
            arrayRectangle2s[i].setY(binaryReader.readFloat());
            arrayRectangle2s[i].setWidth(binaryReader.readFloat());
            arrayRectangle2s[i].setHeight(binaryReader.readFloat());
         }
      }

      arrayHolderHeader.setRects(arrayRectangle2s);
      descriptors[0] = arrayHolderHeader;
      return true;
   }
}
