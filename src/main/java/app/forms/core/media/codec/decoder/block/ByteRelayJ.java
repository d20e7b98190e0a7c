/*
 * Implements BlockCipher.RangeFilter by passing the array, offset and length unchanged to
 * BlockCipher.access$8800, along with the cipher captured at construction.
 */
package app.forms.core.media.codec.decoder.block;

final class ByteRelayJ extends BlockCipher.RangeFilter {
   private BlockCipher cipher;

   ByteRelayJ(BlockCipher outer, BlockCipher cipher) {
      this.cipher = cipher;
   }

   @Override
   public final void filter(byte[] data, int offset, int length) {
      BlockCipher.access$8800(this.cipher, data, offset, length);
   }
}
