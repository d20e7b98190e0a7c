/*
 * Keyed entry holding a raw byte array, written as a fixed four-byte type code, a four-byte length
 * and then the bytes themselves. A null array is written as a zero length with no bytes after it.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2;

import app.forms.common.runtime.interop.system.core.ByteConverter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.ClassId;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.KeyedEntry;
import app.forms.imaging.core.PixelStreamWrapper;

public final class ByteArrayNode extends KeyedEntry {
   private byte[] data;

   public ByteArrayNode(ClassId type) {
      super(type);
   }

   @Override
   public final int payloadSize() {
      // The four bytes here are the length prefix, counted even when data is null because
      // writePayload then writes four zero bytes; for example a 10-byte array gives size() + 14.
      int result = this.size() + 4;
      return this.data != null ? result + this.data.length : result;
   }

   public final void setData(byte[] value) {
      this.data = value;
   }

   public final byte[] getData() {
      return this.data;
   }

   @Override
   protected final void writePayload(PixelStreamWrapper writer) {
      writer.writeBytes(ByteConverter.intToBytes(1952740449));
      if (this.data != null) {
         writer.writeBytes(ByteConverter.intToBytes(this.data.length));
         writer.writeBytes(this.data);
      } else {
         writer.writeBytes(new byte[4]);
      }

   }
}
