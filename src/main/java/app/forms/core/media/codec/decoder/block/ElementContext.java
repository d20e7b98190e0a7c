package app.forms.core.media.codec.decoder.block;

/**
 * Bilinear filter bank of a 4-wide block filtered horizontally (phase mx).
 */
final class ElementContext extends BlockCodec.SubblockPredictor {
    ElementContext(BlockCodec _this, BlockCodec codec) {
        _this.super();
    }

    @Override
    public final void filter(byte[] dst, int dstOff, int dstStride, byte[] src, int srcOff, int srcStride, int rows, int mx, int my) {
        // The width is fixed at 4 and only mx is passed, so my has no effect on this bank.
        BlockCodec.blendHorizontal(4, dst, dstOff, dstStride, src, srcOff, srcStride, rows, mx);
    }
}
