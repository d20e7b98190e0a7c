/*
 * A BlockCipher.RangeFilter that passes the array, offset and length straight to
 * BlockCipher.access$8500, with no cipher instance.
 */
package app.forms.core.media.codec.decoder.block;

final class ByteRelayD extends BlockCipher.RangeFilter {
   ByteRelayD(BlockCipher outer) {
   }

   @Override
   public final void filter(byte[] data, int offset, int length) {
      BlockCipher.access$8500(data, offset, length);
   }
}
