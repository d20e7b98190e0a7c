/*
 * Implements BlockCipher.RangeFilter by passing the array, offset and length unchanged to
 * BlockCipher.access$8400, along with the cipher captured at construction.
 */
package app.forms.core.media.codec.decoder.block;

final class ByteRelayC extends BlockCipher.RangeFilter {
   private BlockCipher cipher;

   ByteRelayC(BlockCipher outer, BlockCipher cipher) {
      this.cipher = cipher;
   }

   @Override
   public final void filter(byte[] data, int offset, int length) {
      BlockCipher.access$8400(this.cipher, data, offset, length);
   }
}
