/*
 * Parses one record by wrapping the first descriptor as an Angle and reading from the stream in a
 * fixed order: two floats, then a header or a rectangle. The parsed record is written back over
 * slot 0.
 */
package app.engine.lib.format.binary.parser.handlers;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.imaging.fileformats.emf.readers.RecordArrayReader;
import app.forms.imaging.fileformats.emf.readers.RectReader;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Angle;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import app.forms.core.shared.system.base.emfplus.RecordParser;
import app.forms.runtime.platform.io.AbstractStream;

public class ConditionalFilter extends RecordParser
{
// Other Methods
   @Override
   public boolean parseRecords(
      Descriptor[] aDecls, AbstractStream anIn
   )
   {
      Angle     aTParam = new Angle(aDecls[0]);
      BinaryReader       anIn2 = new BinaryReader(anIn);

      aTParam.setRawDegrees(anIn2.readFloat());
      aTParam.setDegrees(anIn2.readFloat());

      // Because this read comes after both floats, the isEnabled branch controls only the last
      // structure: a header when true, otherwise a rectangle.
      aTParam.drainInto(
         (aTParam.isEnabled() ?
         RecordArrayReader.readHeader(anIn2) : 
         RectReader.readRect(anIn2))
         .copyRect());

      // Replacing slot 0 is how the caller receives the parsed record.
      aDecls[0] = aTParam;

      // This parser has no failure result. It returns true after every read.
      return true;
   }
}
