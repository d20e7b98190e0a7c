/*
 * Splits a box payload into a 16-byte UUID and trailing user data, keeping both apart from the
 * inherited boxData. A 40-byte payload yields the UUID plus 24 bytes of userData. Anything under
 * 16 bytes is rejected.
 */
package app.forms.imaging.internal.common.boxes;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.common.runtime.interop.system.core.AppContext;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.exceptions.StateException;

public class UuidBox extends BoxBase {
   private AppContext uuid = null;
   protected byte[] userData;

   // The first 16 bytes hold the UUID, the rest is user data.
   public UuidBox(int boxType, byte[] data) {
      // Calls the type-only base constructor, so boxData remains null in this class.
      super(boxType);
      if (data == null) {
         throw new ArgumentNullException("boxData");
      } else if (data.length < 16) {
         throw new StateException(StringUtils2.format("Invalid UUID box contents length = {0}", data.length));
      } else {
         byte[] uuidBytes = new byte[16];
         System.arraycopy(data, 0, uuidBytes, 0, 16);
         this.uuid = new AppContext(uuidBytes);
         this.userData = new byte[data.length - 16];
         System.arraycopy(data, 16, this.userData, 0, this.userData.length);
      }
   }

   public AppContext getUuid() {
      if (this.uuid == null) {
         throw new StateException("There is no UUID value");
      } else {
         // Hands out copy() of the stored value rather than the field itself.
         return this.uuid.copy();
      }
   }
}
