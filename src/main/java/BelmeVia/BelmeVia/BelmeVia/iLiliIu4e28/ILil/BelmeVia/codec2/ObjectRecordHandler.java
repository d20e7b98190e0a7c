/*
 * Does the same rectangle exchange as ObjectCreateHandler, but for RefWrapper records. Each
 * direction passes copy() of the rectangle instead of the instance itself.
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
import app.forms.core.records.RefWrapper;

/**
 * Handles reading and writing of object records.
 */
public class ObjectRecordHandler extends RecordHandler {
   @Override
   public void read(final BaseRecord r, final RecordReader in, final LongShortRecord arg) {
      // A record that is not a RefWrapper raises an ArgumentException naming the handler and the
      // record class before anything is read.
      final RefWrapper wrapper = Conversions.castNullable(r, RefWrapper.class);
      if (wrapper == null) {
         throw new ArgumentException(concatAll(classOf(this).getName(),
               " don't read object ",classOf(r).getName()));
      }
      // The record stores copy() of the rectangle, not the object returned by readRectFlipped.
      wrapper.setInner(in.readRectFlipped().copy());
   }

   @Override
   public void write(final BaseRecord r, final RecordWriter out) {
      final RefWrapper wrapper = Conversions.castNullable(r, RefWrapper.class);
      if (wrapper == null) {
         throw new ArgumentException(concatAll(classOf(this).getName(),
               " don't write object ",classOf(r).getName()));
      }
      // The writer likewise receives copy() of the inner rectangle rather than the instance the
      // record holds.
      out.writeRectTransposed(wrapper.getInner().copy());
   }
}
