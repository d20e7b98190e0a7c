/*
 * Reads nothing from the stream: it only wraps the first descriptor in a byte record, puts that
 * record back in the first slot and always returns true.
 */
package app.engine.lib.format.binary.parser.handlers;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.ByteRecord;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import app.forms.core.shared.system.base.emfplus.RecordParser;
import app.forms.runtime.platform.io.AbstractStream;

public class WrapperFilter extends RecordParser {
   @Override
   public boolean parseRecords(Descriptor[] descriptors, AbstractStream stream) {
      descriptors[0] = new ByteRecord(descriptors[0]);
      return true;
   }
}
