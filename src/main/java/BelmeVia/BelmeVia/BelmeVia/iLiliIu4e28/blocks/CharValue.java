/*
 * Holds one char and writes it as four bytes: a short built from the char's low byte, then the
 * fixed pair 0 and 1. A null stream fails with ArgumentNullException before anything is written.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.imaging.core.PixelStreamWrapper;

public final class CharValue {
   private char value;

   public final void setValue(char value) {
      this.value = value;
   }

   public final char getValue() {
      return this.value;
   }

   public final void writeTo(PixelStreamWrapper streamContainer) {
      if (streamContainer == null) {
         throw new ArgumentNullException("streamContainer");
      } else {
         // Higher bits are lost, so char 0x141 is written as 0x41.
         byte[] lowBytes = ByteUtils.shortToBytes((short) (255 & (byte) this.value));
         streamContainer.writeBytes(lowBytes);
         byte[] tail = new byte[]{0, 1};
         streamContainer.writeBytes(tail);
      }
   }
}
