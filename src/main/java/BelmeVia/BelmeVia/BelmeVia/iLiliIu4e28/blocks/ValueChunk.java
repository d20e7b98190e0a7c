/*
 * Stores a resource value that must be exactly 4 bytes and writes it unchanged after the header.
 * Because the constructor accepts only 4-byte arrays, getDataLength reports 4 for every instance
 * it creates.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.layers.PsdResource;
import app.forms.core.collections.ObjectMap;

public final class ValueChunk extends PsdResource {
   private byte[] data;
   /**
    * Static table, filled once at class load, that names the values 0 to 3 with four-letter codes.
    */
   private static final ObjectMap<Integer, String> NAMES = new ObjectMap();

   @Override
   public final int getId() {
      return 1819177842;
   }

   @Override
   public final int getSignature() {
      return 943868237;
   }

   @Override
   public final int getDataLength() {
      int dataLen = 0;
      if (this.data != null) {
         dataLen += this.data.length;
      }

      return dataLen;
   }

   public ValueChunk(byte[] value) {
      if (value.length != 4) {
         throw new ManagedException("Invalid lnsr Resource value");
      } else {
         this.data = value;
      }
   }

   @Override
   public final void write(PixelStreamWrapper stream, int placeholder) {
      this.writeHeader(stream);
      stream.writeBytes(this.data);
   }

   static {
      NAMES.put(0, "rend");
      NAMES.put(1, "cont");
      NAMES.put(2, "bgnd");
      NAMES.put(3, "layr");
   }
}
