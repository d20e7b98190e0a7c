/*
 * Implements BlockCodec.Predictor by forwarding the source buffer, offset and length, the
 * destination buffer, offset and stride, and the width, height and flags unchanged to
 * BlockCodec.access$9500 with the captured codec.
 */
package app.forms.core.media.codec.decoder.block;

final class OuterBlockRelayA extends BlockCodec.Predictor {
   private BlockCodec codec;

   OuterBlockRelayA(BlockCodec outer, BlockCodec codec) {
      this.codec = codec;
   }

   @Override
   public final void filter(byte[] src, int srcOffset, int srcLength, byte[] dst, int dstOffset, int dstStride, int width, int height, int flags) {
      BlockCodec.access$9500(this.codec, src, srcOffset, srcLength, dst, dstOffset, dstStride, width, height, flags);
   }
}
