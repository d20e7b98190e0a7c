/*
 * Decodes a run of rectangles from the stream into the record in the first slot of the descriptor
 * array. A header built from that descriptor gives the element count and a high-bit flag that
 * picks the field encoding. Each rectangle takes four reads in X, Y, width, height order. The
 * filled array is then stored on the header, which replaces the original descriptor.
 */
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
      // The array length comes from the header's index value, so a count of zero reads nothing
      // from the stream and stores an empty array.
      Rectangle2[] arrayRectangle2s = (Rectangle2[])ArrayBase.getInnerArray(ArrayBase.newArray(Conversions.getTypeInfo(Rectangle2.class), arrayHolderHeader.getIndex()));
      int i;
      // Compressed rectangles are stored as 16-bit values, the others as floating point values.
      if (arrayHolderHeader.isHighBit()) {
         for(i = 0; i < arrayRectangle2s.length; ++i) {
            // Every 16-bit field goes through toInt with the same second argument, 6, so all four
            // fields share one conversion.
            arrayRectangle2s[i].setX(Conversions.toInt(binaryReader.readInt16(), 6));
            arrayRectangle2s[i].setY(Conversions.toInt(binaryReader.readInt16(), 6));
            arrayRectangle2s[i].setWidth(Conversions.toInt(binaryReader.readInt16(), 6));
            arrayRectangle2s[i].setHeight(Conversions.toInt(binaryReader.readInt16(), 6));
         }
      } else {
         for(i = 0; i < arrayRectangle2s.length; ++i) {
            // The int cast truncates toward zero, so a stored 3.9 becomes 3 and -3.9 becomes -3.
            arrayRectangle2s[i].setX((int) binaryReader.readFloat());
            arrayRectangle2s[i].setY((int) binaryReader.readFloat());
            arrayRectangle2s[i].setWidth((int) binaryReader.readFloat());
            arrayRectangle2s[i].setHeight((int) binaryReader.readFloat());
         }
      }

      // The header must get its cells before it is written back into slot zero, because callers
      // read the result from that slot.
      arrayHolderHeader.setCells(arrayRectangle2s);
      descriptors[0] = arrayHolderHeader;
      return true;
   }
}
