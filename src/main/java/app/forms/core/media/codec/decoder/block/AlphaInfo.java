package app.forms.core.media.codec.decoder.block;

/**
 * Filter bank of a 16-wide block: four taps across (phase mx), six taps down (phase my).
 */
final class AlphaInfo extends BlockCodec.SubblockPredictor {
    private final BlockCodec codec;

    AlphaInfo(BlockCodec _this, BlockCodec codec) {
        // SubblockPredictor is an inner class, so _this supplies its enclosing BlockCodec
        // instance.
        _this.super();
        this.codec = codec;
    }

    @Override
    public final void filter(byte[] dst, int dstOff, int dstStride, byte[] src, int srcOff, int srcStride, int rows, int mx, int my) {
        // Filtering runs on codec, which need not be the same object as _this.
        BlockCodec.access$9700(codec, dst, dstOff, dstStride, src, srcOff, srcStride, rows, mx, my);
    }
}
