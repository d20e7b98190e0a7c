/*
 * Reads one 32-bit integer from the stream as the value of a bounded attribute built from the
 * first descriptor. That attribute then takes the descriptor's place, and the method always
 * returns true.
 */
package app.engine.lib.format.binary.parser.handlers;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.BoundedAttribute;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.core.shared.system.base.emfplus.RecordParser;
import app.forms.runtime.platform.io.AbstractStream;

public class ByteArrayFilter extends RecordParser {
   @Override
   public boolean parseRecords(Descriptor[] descriptors, AbstractStream stream) {
      BoundedAttribute boundedAttribute = new BoundedAttribute(descriptors[0]);
      boundedAttribute.setValue((new BinaryReader(stream)).readInt32());
      descriptors[0] = boundedAttribute;
      return true;
   }
}
