/*
 * Holds a flag plus an 8-byte and a 4-byte array; the getters return the arrays themselves, so
 * callers write into storage shared through this instance.
 */
package app.forms.core.media.codec.decoder.block;

public class ByteBuffers {
   private boolean flag;
   private byte[] bufferA = new byte[8];
   private byte[] bufferB = new byte[4];

   ByteBuffers() {
   }

   final byte[] getBufferA() {
      return this.bufferA;
   }

   final void setFlag(boolean value) {
      this.flag = value;
   }

   final boolean isFlag() {
      return this.flag;
   }

   final byte[] getBufferB() {
      return this.bufferB;
   }
}
