/*
 * Transfers one 16-bit priority between a PriorityRecord and the stream. On reading, the context
 * record arg decides the length: when its timestamp exceeds 4, a further 16-bit value follows and
 * is consumed so that the stream position lands after it.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import static app.forms.common.runtime.interop.system.core.StringUtils2.concatAll;
import static app.forms.common.runtime.interop.system.core.ReferenceUtil.classOf;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.records.BaseRecord;
import app.forms.core.records.LongShortRecord;
import app.forms.core.records.PriorityRecord;
/**
 * Handles reading and writing of pen records.
 */
public class PenRecordHandler extends RecordHandler {
   @Override
   public void read(final BaseRecord r, final RecordReader in, final LongShortRecord arg) {
      // Anything other than a PriorityRecord raises an ArgumentException naming the handler and
      // the record classes. arg must not be null, because its timestamp is read below.
      final PriorityRecord ph = Conversions.castNullable(r, PriorityRecord.class);
      if (ph == null) {
         throw new ArgumentException(concatAll(classOf(this).getName(),
               " don't read object ",classOf(r).getName()));
      }
      ph.setPriority(in.readShort());
      if (arg.getTimestamp() > 4) {
         // The value only advances the stream, and its result is dropped. With a timestamp of 4 or
         // less, nothing extra is read.
         in.readUInt16();
      }
   }

   @Override
   public void write(final BaseRecord r, final RecordWriter out) {
      // write receives no context record, so its output does not depend on the timestamp that
      // controls reading.
      final PriorityRecord ph = Conversions.castNullable(r, PriorityRecord.class);
      if (ph == null) {
         throw new ArgumentException(concatAll(classOf(this).getName(),
               " don't write object ",classOf(r).getName()));
      }
      // The priority is written as a full 16-bit value, and the extra
      // 16-bit value read above is never written.
      out.writeShort(ph.getPriority());
   }
}
