/*
 * Moves one point reference between a Leaf record and the stream. read stores a duplicate() of the
 * point from readPoint, and write passes a duplicate() of the held reference to writeCellRef, so
 * neither direction hands over the record's own instance.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import static app.forms.common.runtime.interop.system.core.StringUtils2.concatAll;
import static app.forms.common.runtime.interop.system.core.ReferenceUtil.classOf;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.records.BaseRecord;
import app.forms.core.records.Leaf;
import app.forms.core.records.LongShortRecord;
import app.forms.core.records.RefHolder;

/**
 * Handles reading and writing of brush records.
 */
public class BrushRecordHandler extends RecordHandler {
   @Override
   public void read(final BaseRecord r, final RecordReader in, final LongShortRecord arg) {
      // The record must be a Leaf, used through its RefHolder view. When castNullable gives null,
      // an ArgumentException naming the handler class and the record class is thrown before the
      // stream is touched.
      final RefHolder holder = Conversions.castNullable(r, Leaf.class);
      if (holder == null) {
         throw new ArgumentException(concatAll(classOf(this).getName(),
               " don't read object ",classOf(r).getName()));
      }
      holder.setRef(in.readPoint().duplicate());
   }

   @Override
   public void write(final BaseRecord r, final RecordWriter out) {
      final RefHolder holder = Conversions.castNullable(r, Leaf.class);
      if (holder == null) {
         throw new ArgumentException(concatAll(classOf(this).getName(),
               " don't write object ",classOf(r).getName()));
      }
      // The point is written with writeCellRef, while reading uses readPoint.
      out.writeCellRef(holder.getRef().duplicate());
   }
}
