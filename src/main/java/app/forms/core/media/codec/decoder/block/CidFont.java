package app.forms.core.media.codec.decoder.block;

/**
 * Six-tap filter bank of a 16-wide block: four taps across (phase mx), four taps down (phase my).
 */
final class CidFont extends BlockCodec.SubblockPredictor {
    private final BlockCodec codec;

    CidFont(BlockCodec _this, BlockCodec codec) {
        _this.super();
        this.codec = codec;
    }

    @Override
    public final void filter(byte[] dst, int dstOff, int dstStride, byte[] src, int srcOff, int srcStride, int rows, int mx, int my) {
        BlockCodec.access$8200(codec, dst, dstOff, dstStride, src, srcOff, srcStride, rows, mx, my);
    }
}
