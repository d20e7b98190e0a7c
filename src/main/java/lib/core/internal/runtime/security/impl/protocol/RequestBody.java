/*
 * Holds a cipher source and two byte arrays, storing each reference exactly as passed in.
 */
package lib.core.internal.runtime.security.impl.protocol;

public class RequestBody {
   private BlockModeCipher source;
   private byte[] payload;
   private byte[] data;

   /**
    * This writes the payload field, not data, despite the parameter name.
    */
   public void setPayload(byte[] data) {
      this.payload = data;
   }

   public BlockModeCipher getSource() {
      return this.source;
   }

   public void setSource(BlockModeCipher newSource) {
      this.source = newSource;
   }

   public byte[] getPayload() {
      return this.payload;
   }

   public void setData(byte[] value) {
      this.data = value;
   }

   /**
    * Drops only the source and leaves both arrays as they are.
    */
   public void clearSource() {
      this.source = null;
   }

   public byte[] getData() {
      return this.data;
   }
}
