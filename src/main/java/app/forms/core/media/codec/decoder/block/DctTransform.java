package app.forms.core.media.codec.decoder.block;

/**
 * Bilinear filter bank entry for a whole-pixel 8-wide block: the rows are copied.
 */
final class DctTransform extends BlockCodec.SubblockPredictor {

    DctTransform(BlockCodec _this, BlockCodec codec) {
        _this.super();
    }

    @Override
    public final void filter(byte[] dst, int dstOff, int dstStride, byte[] src, int srcOff, int srcStride, int rows, int mx, int my) {
        BlockCodec.copyRows(8, dst, dstOff, dstStride, src, srcOff, srcStride, rows);
    }
}
