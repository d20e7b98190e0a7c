/*
 * Implements BlockCipher.ArrayFilter by forwarding the source array and offset, the destination
 * array and offset, and the length unchanged to BlockCipher.access$9600, together with the cipher
 * captured at construction.
 */
package app.forms.core.media.codec.decoder.block;

final class ByteRelayG extends BlockCipher.ArrayFilter {
   private BlockCipher cipher;

   ByteRelayG(BlockCipher outer, BlockCipher cipher) {
      this.cipher = cipher;
   }

   @Override
   public final void filter(byte[] src, int srcOffset, byte[] dst, int dstOffset, int length) {
      BlockCipher.access$9600(this.cipher, src, srcOffset, dst, dstOffset, length);
   }
}
