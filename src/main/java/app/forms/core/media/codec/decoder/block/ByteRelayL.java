/*
 * Implements BlockCipher.RangeFilterB by passing the array, offset and length unchanged to
 * BlockCipher.access$10000, along with the cipher captured at construction.
 */
package app.forms.core.media.codec.decoder.block;

final class ByteRelayL extends BlockCipher.RangeFilterB {
   private BlockCipher cipher;

   ByteRelayL(BlockCipher outer, BlockCipher cipher) {
      this.cipher = cipher;
   }

   @Override
   public final void filter(byte[] data, int offset, int length) {
      BlockCipher.access$10000(this.cipher, data, offset, length);
   }
}
