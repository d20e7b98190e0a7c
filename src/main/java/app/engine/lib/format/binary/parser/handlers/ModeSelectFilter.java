/*
 * Parses one record by wrapping the first descriptor as a Gauge, then reading a float ratio, an
 * int32 count and an array of that many elements. Flags on the record choose the reader for the
 * array, and the result replaces slot 0.
 */
package app.engine.lib.format.binary.parser.handlers;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.imaging.fileformats.emf.readers.ArrayReader;
import app.forms.imaging.fileformats.emf.readers.BoxArrayFactory;
import app.forms.imaging.fileformats.emf.readers.BoxFactory;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Gauge;
import app.forms.core.shared.system.base.emfplus.RecordParser;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.platform.io.AbstractStream;

public class ModeSelectFilter extends RecordParser
{
// Methods
   @Override
   public boolean parseRecords(
      Descriptor[] aDecls, AbstractStream anIn
   )
   {
      Gauge     aTParam = new Gauge(aDecls[0]);
      BinaryReader       anIn2 = new BinaryReader(anIn);

      aTParam.setRatio(anIn2.readFloat());
      // The count must be read before the array, because it gives the element count passed to
      // whichever reader is chosen below.
      aTParam.setCount(anIn2.readInt32());
      // isActive is tested first, so it wins over isEnabled. Active uses ArrayReader, otherwise
      // enabled uses BoxArrayFactory, and otherwise BoxFactory is used.
      aTParam.setMotor(
         aTParam.isActive() ?
         ArrayBase.asArray( 
            ArrayReader.readArray(aTParam.getCount(), anIn2)) :
         aTParam.isEnabled() ?
         ArrayBase.asArray( 
            BoxArrayFactory.createArray(aTParam.getCount(), anIn2)) :
         ArrayBase.asArray( 
            BoxFactory.createArray(aTParam.getCount(), anIn2))
         );

      // Writing back to slot 0 hands the parsed Gauge to the caller.
      aDecls[0] = aTParam;

      return true;
   }

}
