/*
 * Implements BlockCipher.RangeFilterB by passing the array, offset and length unchanged to
 * BlockCipher.access$8200, along with the cipher captured at construction.
 */
package app.forms.core.media.codec.decoder.block;

final class ByteRelayK extends BlockCipher.RangeFilterB {
   private BlockCipher cipher;

   ByteRelayK(BlockCipher outer, BlockCipher cipher) {
      this.cipher = cipher;
   }

   @Override
   public final void filter(byte[] data, int offset, int length) {
      BlockCipher.access$8200(this.cipher, data, offset, length);
   }
}
