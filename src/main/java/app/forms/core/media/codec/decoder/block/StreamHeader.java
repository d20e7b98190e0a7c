/*
 * Plain state holder with three booleans, an offset, a count and two 4-byte arrays. The public
 * accessors cover flagA, the offset and the count. Package-private accessors cover flagB, flagC
 * and the arrays, and the array getters return the live arrays for in-place writes.
 */
package app.forms.core.media.codec.decoder.block;

public class StreamHeader {
   private boolean flagA;
   private boolean flagB;
   private boolean flagC;
   private int count;
   private int offset;
   /**
    * Both arrays are allocated once per instance and never replaced, since no setter exists for
    * them.
    */
   private byte[] bufferA = new byte[4];
   private byte[] bufferB = new byte[4];

   final boolean getFlagB() {
      return this.flagB;
   }

   public void setOffset(int offset) {
      this.offset = offset;
   }

   public int getOffset() {
      return this.offset;
   }

   final void setFlagB(boolean value) {
      this.flagB = value;
   }

   final void setFlagC(boolean value) {
      this.flagC = value;
   }

   public void setCount(int count) {
      this.count = count;
   }

   public boolean isFlagA() {
      return this.flagA;
   }

   final byte[] getBufferA() {
      return this.bufferA;
   }

   public void setFlagA(boolean value) {
      this.flagA = value;
   }

   final boolean isFlagC() {
      return this.flagC;
   }

   final byte[] getBufferB() {
      return this.bufferB;
   }
}
