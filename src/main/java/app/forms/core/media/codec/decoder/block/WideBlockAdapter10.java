/*
 * Forwards every filter call, with all nine arguments unchanged, to BlockCodec.access$10600 using
 * the second constructor argument; the first argument is not stored.
 */
package app.forms.core.media.codec.decoder.block;

final class WideBlockAdapter10 extends BlockCodec.Predictor {
    private BlockCodec outer;
    WideBlockAdapter10(BlockCodec o, BlockCodec o2) { outer = o2; }
    @Override
    public final void filter(byte[] src, int srcOff, int srcStride, byte[] dst, int dstOff, int dstStride, int w, int h, int col) {
        BlockCodec.access$10600(outer, src, srcOff, srcStride, dst, dstOff, dstStride, w, h, col);
    }
}
