package app.forms.core.media.codec.decoder.block;

/**
 * Bilinear filter bank of a 16-wide block filtered horizontally (phase mx).
 */
final class TrueTypeFont extends BlockCodec.SubblockPredictor {
    TrueTypeFont(BlockCodec _this, BlockCodec codec) {
        _this.super();
    }

    @Override
    public final void filter(byte[] dst, int dstOff, int dstStride, byte[] src, int srcOff, int srcStride, int rows, int mx, int my) {
        BlockCodec.blendHorizontal(16, dst, dstOff, dstStride, src, srcOff, srcStride, rows, mx);
    }
}
