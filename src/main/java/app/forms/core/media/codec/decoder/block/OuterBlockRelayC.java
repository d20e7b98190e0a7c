/*
 * Implements BlockCodec.Predictor by forwarding every argument unchanged to BlockCodec.access$9500
 * with the captured codec, the same target that OuterBlockRelayA uses.
 */
package app.forms.core.media.codec.decoder.block;

final class OuterBlockRelayC extends BlockCodec.Predictor {
   private BlockCodec codec;

   OuterBlockRelayC(BlockCodec outer, BlockCodec codec) {
      this.codec = codec;
   }

   @Override
   public final void filter(byte[] src, int srcOffset, int srcLength, byte[] dst, int dstOffset, int dstStride, int width, int height, int flags) {
      BlockCodec.access$9500(this.codec, src, srcOffset, srcLength, dst, dstOffset, dstStride, width, height, flags);
   }
}
