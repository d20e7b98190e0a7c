/*
 * Reads a single 32-bit integer, four bytes, as the value of an integer attribute built from the
 * first descriptor. It stores that attribute back in slot zero and always returns true.
 */
package app.engine.lib.format.binary.parser.handlers;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.IntAttribute;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.core.shared.system.base.emfplus.RecordParser;
import app.forms.runtime.platform.io.AbstractStream;

public class ReferenceFilter extends RecordParser {
   @Override
   public boolean parseRecords(Descriptor[] descriptors, AbstractStream stream) {
      IntAttribute intAttribute = new IntAttribute(descriptors[0]);
      intAttribute.setValue((new BinaryReader(stream)).readInt32());
      descriptors[0] = intAttribute;
      return true;
   }
}
