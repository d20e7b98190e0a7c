/*
 * Reads a code and a count as two 32-bit integers. It then reads linked elements with one of two
 * factories, chosen by the attribute's B flag. The result is stored on a range attribute that
 * replaces the first descriptor.
 */
package app.engine.lib.format.binary.parser.handlers;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.RangeAttribute;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.core.shared.system.base.emfplus.RecordParser;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.imaging.fileformats.emf.readers.BoxArrayFactory;
import app.forms.imaging.fileformats.emf.readers.BoxFactory;
import app.forms.runtime.platform.io.AbstractStream;

public class PropertyWriteFilter extends RecordParser {
   @Override
   public boolean parseRecords(Descriptor[] descriptors, AbstractStream stream) {
      RangeAttribute rangeAttribute = new RangeAttribute(descriptors[0]);
      BinaryReader binaryReader = new BinaryReader(stream);
      rangeAttribute.setCode(binaryReader.readInt32());
      rangeAttribute.setMinimum(binaryReader.readInt32());
      // The minimum must be read first because it is passed, together with the reader, to
      // whichever factory runs. With flag B set the box-array factory builds the link, otherwise
      // the box factory does.
      rangeAttribute.setLink(rangeAttribute.isFlagB() ? ArrayBase.asArray(BoxArrayFactory.createArray(rangeAttribute.getMinimum(), binaryReader)) : ArrayBase.asArray(BoxFactory.createArray(rangeAttribute.getMinimum(), binaryReader)));
      descriptors[0] = rangeAttribute;
      return true;
   }
}
