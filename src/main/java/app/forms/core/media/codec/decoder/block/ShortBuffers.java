/*
 * Allocates three two-element short arrays in the constructor and returns each by reference, so
 * callers read and write the same storage across calls.
 */
package app.forms.core.media.codec.decoder.block;

public class ShortBuffers {
   private short[] bufferA;
   private short[] bufferB;
   private short[] bufferC;

   ShortBuffers() {
      this.bufferA = new short[2];
      this.bufferB = new short[2];
      this.bufferC = new short[2];
   }

   final short[] getBufferC() {
      return this.bufferC;
   }

   final short[] getBufferA() {
      return this.bufferA;
   }

   final short[] getBufferB() {
      return this.bufferB;
   }
}
