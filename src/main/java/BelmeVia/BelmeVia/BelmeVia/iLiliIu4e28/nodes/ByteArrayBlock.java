package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.common.runtime.interop.system.core.ByteConverter;

/**
 * Has no no-argument constructor, so it is only built from an existing frame.
 */
public final class ByteArrayBlock extends IntValueBase {
   private byte[] payload;

   public ByteArrayBlock(Frame2 frame) {
      super(frame);
   }

   public final void setPayload(byte[] payload) {
      this.payload = payload;
   }

   /**
    * Reads the first four bytes of payload as a little-endian int. Fails if payload is unset or
    * shorter than four bytes.
    */
   @Override
   public final int getDefaultValue() {
      return ByteConverter.readIntLittleEndian(this.payload, 0);
   }
}
