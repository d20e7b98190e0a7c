/*
 * Wraps a 4-byte resource value in which only the first byte matters. The constructor rejects any
 * other length and keeps byte 0 as a boolean. write emits the header, then that flag and three
 * zero bytes, so the fixed getDataLength of 4 matches what is written.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

import app.forms.runtime.system.core.convert.ByteStream;

import app.forms.core.exceptions.LoadException;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.layers.PsdResource;

public abstract class BeginPathRecord extends PsdResource {
   private boolean flag;

   protected BeginPathRecord(byte[] value) {
      if (value.length != 4) {
         throw new LoadException(StringUtils2.concatObjects("Invalid ", ReferenceUtil.classOf(this), " length. Expected 4"));
      } else {
         // Bytes 1 to 3 are dropped here and come back as zeros on write.
         this.flag = ByteStream.toBooleanFromByte(value[0]);
      }
   }

   @Override
   public final int getSignature() {
      return 943868237;
   }

   @Override
   public final int getDataLength() {
      return 4;
   }

   @Override
   public final void write(PixelStreamWrapper stream, int placeholder) {
      this.writeHeader(stream);
      stream.writeBytes(new byte[]{ByteStream.toByteFromBoolean(this.flag), 0, 0, 0});
   }
}
