/*
 * Reads one floating-point value from the stream as the ratio of a record built from the first
 * descriptor. It then puts that record into the first slot and always returns true.
 */
package app.engine.lib.format.binary.parser.handlers;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.FloatRecord;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.core.shared.system.base.emfplus.RecordParser;
import app.forms.runtime.platform.io.AbstractStream;

public class ContainerFilter extends RecordParser {
   @Override
   public boolean parseRecords(Descriptor[] descriptors, AbstractStream stream) {
      FloatRecord floatRecord = new FloatRecord(descriptors[0]);
      floatRecord.setRatio((new BinaryReader(stream)).readFloat());
      descriptors[0] = floatRecord;
      return true;
   }
}
