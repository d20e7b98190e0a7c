package app.forms.core.media.codec.decoder.block;

/**
 * Filter bank of an 8-wide block: no filter across, six taps down (phase my).
 */
final class BitmapUtil extends BlockCodec.SubblockPredictor {
    private final BlockCodec codec;

    /**
     * _this becomes the enclosing instance; codec is kept separately and handed to copyBlock4 on
     * every call.
     */
    BitmapUtil(BlockCodec _this, BlockCodec codec) {
        _this.super();
        this.codec = codec;
    }

    @Override
    public final void filter(byte[] dst, int dstOff, int dstStride, byte[] src, int srcOff, int srcStride, int rows, int mx, int my) {
        BlockCodec.copyBlock4(codec, dst, dstOff, dstStride, src, srcOff, srcStride, rows, mx, my);
    }
}
