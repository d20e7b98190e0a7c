/*
 * Implements BlockCodec.Predictor by passing both planes, their offsets and strides, width, height
 * and col unchanged to BlockCodec.access$11400 on the second constructor argument.
 */
package app.forms.core.media.codec.decoder.block;

final class WideBlockAdapter1 extends BlockCodec.Predictor {
    private BlockCodec outer;
    WideBlockAdapter1(BlockCodec o, BlockCodec o2) { outer = o2; }
    @Override
    public final void filter(byte[] src, int srcOff, int srcStride, byte[] dst, int dstOff, int dstStride, int w, int h, int col) {
        BlockCodec.access$11400(outer, src, srcOff, srcStride, dst, dstOff, dstStride, w, h, col);
    }
}
