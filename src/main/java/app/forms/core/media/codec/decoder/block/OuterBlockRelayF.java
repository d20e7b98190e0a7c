/*
 * Implements BlockCodec.Predictor by forwarding the source buffer, offset and length, the
 * destination buffer, offset and stride, and the width, height and flags unchanged to
 * BlockCodec.access$9100 with the captured codec.
 */
package app.forms.core.media.codec.decoder.block;

final class OuterBlockRelayF extends BlockCodec.Predictor {
   private BlockCodec codec;

   OuterBlockRelayF(BlockCodec outer, BlockCodec codec) {
      this.codec = codec;
   }

   @Override
   public final void filter(byte[] src, int srcOffset, int srcLength, byte[] dst, int dstOffset, int dstStride, int width, int height, int flags) {
      BlockCodec.access$9100(this.codec, src, srcOffset, srcLength, dst, dstOffset, dstStride, width, height, flags);
   }
}
