/*
 * Parses one record as a RecordPair: two rectangles and then an int32, read from the stream in
 * that order. The result is stored back into slot 0.
 */
package app.engine.lib.format.binary.parser.handlers;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.imaging.fileformats.emf.readers.RectReader;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.RecordPair;
import app.forms.core.shared.system.base.emfplus.RecordParser;
import app.forms.runtime.platform.io.AbstractStream;

public class SwapFilter extends RecordParser
{
// Methods
   @Override
   public boolean parseRecords(
      Descriptor[] aDecls, AbstractStream anIn
   )
   {
      RecordPair aTParam = new RecordPair(aDecls[0]);
      BinaryReader       anIn2 = new BinaryReader(anIn);

      // The left rectangle is read first. Swapping these two reads would exchange the parts.
      aTParam.setLeftPart((RectReader.readRect(anIn2)).copyRect());
      aTParam.setRightPart((RectReader.readRect(anIn2)).copyRect());
      // The int32 value follows both rectangles in the stream.
      aTParam.setValue(anIn2.readInt32());

      aDecls[0] = aTParam;

      return true;
   }

}
