/*
 * Moves one rectangle between a Wrapper record and the stream. read stores the result of
 * readRectFlipped as the wrapper's inner value, and write sends that inner value to
 * writeRectTransposed, so a change to one of these calls needs the paired call checked as well.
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
import app.forms.core.records.Wrapper;

/**
 * Handles reading and writing of object create records.
 */
public class ObjectCreateHandler extends RecordHandler {
   @Override
   public void read(final BaseRecord r, final RecordReader in, final LongShortRecord arg) {
      // A record that is not a Wrapper raises an ArgumentException naming both classes, and
      // nothing is read.
      final Wrapper wrapper = Conversions.castNullable(r, Wrapper.class);
      if (wrapper == null) {
         throw new ArgumentException(concatAll(classOf(this).getName(),
               " don't read object ",classOf(r).getName()));
      }
      wrapper.setInner(in.readRectFlipped());
   }

   @Override
   public void write(final BaseRecord r, final RecordWriter out) {
      final Wrapper wrapper = Conversions.castNullable(r, Wrapper.class);
      if (wrapper == null) {
         throw new ArgumentException(concatAll(classOf(this).getName(),
               " don't write object ",classOf(r).getName()));
      }
      // The inner rectangle is passed as it is, whereas ObjectRecordHandler passes copy().
      out.writeRectTransposed(wrapper.getInner());
   }
}
