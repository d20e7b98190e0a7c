package app.forms.core.media.codec.decoder.block;

/**
 * Bilinear filter bank of an 8-wide block filtered on both axes (phases mx and my).
 */
final class DecimalConverter extends BlockCodec.SubblockPredictor {
    DecimalConverter(BlockCodec _this, BlockCodec codec) {
        _this.super();
    }

    @Override
    public final void filter(byte[] dst, int dstOff, int dstStride, byte[] src, int srcOff, int srcStride, int rows, int mx, int my) {
        BlockCodec.bilinearTwoPass(8, dst, dstOff, dstStride, src, srcOff, srcStride, rows, mx, my);
    }
}
