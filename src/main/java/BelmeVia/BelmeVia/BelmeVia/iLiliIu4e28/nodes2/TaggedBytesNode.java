/*
 * Keyed entry whose four-byte leading code is chosen by the caller at construction instead of
 * being fixed, followed by raw bytes with no length prefix.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2;

import app.forms.common.runtime.interop.system.core.ByteConverter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.ClassId;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.KeyedEntry;
import app.forms.imaging.core.PixelStreamWrapper;

public final class TaggedBytesNode extends KeyedEntry {
   /**
    * Final, so the leading code cannot change after construction.
    */
   private final int tag;
   private byte[] data;

   public TaggedBytesNode(ClassId type, int tag) {
      super(type);
      this.tag = tag;
   }

   @Override
   public final int payloadSize() {
      int result = this.size();
      // Only the raw byte count is added, as no length is written ahead of the data.
      return this.data != null ? result + this.data.length : result;
   }

   public final void setData(byte[] value) {
      this.data = value;
   }

   @Override
   protected final void writePayload(PixelStreamWrapper writer) {
      writer.writeBytes(ByteConverter.intToBytes(this.tag));
      writer.writeBytes(this.data);
   }
}
